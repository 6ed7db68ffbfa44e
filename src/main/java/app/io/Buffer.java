/*
 * Byte count and circular segment list that ByteString.writeTo appends to.
 */
package app.io;

/**
 * Bytes held in a circular list of segments; head is the first one and size the byte count.
 */
public final class Buffer {

    Segment head;
    long size;
}
