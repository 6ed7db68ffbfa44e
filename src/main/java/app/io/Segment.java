/*
 * Nodes of a Buffer's circular list; bytes from pos up to limit are readable, and push splices in
 * a node.
 */
package app.io;

/**
 * A slice of a byte array inside a buffer's circular, doubly linked list of segments.
 */
final class Segment {

    final byte[] data;
    /** The next byte to read. */
    int pos;
    /** The first byte free to write. */
    int limit;
    /** True when another buffer or byte string uses the same array. */
    boolean shared;
    /** True when this segment may append to its array. */
    boolean owner;
    Segment next;
    Segment prev;

    Segment(byte[] data, int pos, int limit, boolean shared, boolean owner) {
        this.data = data;
        this.pos = pos;
        this.limit = limit;
        this.shared = shared;
        this.owner = owner;
    }

    /**
     * Links segment after this one and returns it.
     */
    Segment push(Segment segment) {
        segment.prev = this;
        // Links are set on the new node first, and next.prev changes before next is overwritten;
        // this must already be in a list.
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
