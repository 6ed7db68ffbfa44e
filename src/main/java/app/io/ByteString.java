/*
 * Wraps one byte array for reading as text, Base64 or hex, slicing, range comparison and appending
 * to a Buffer; the hash is cached after first use.
 */
package app.io;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * An immutable sequence of bytes held in one array.
 */
public class ByteString {

    final byte[] data;
    transient int hash;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public byte getByte(int pos) {
        return data[pos];
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public String utf8() {
        return new String(data, StandardCharsets.UTF_8);
    }

    public String base64() {
        return Base64.getEncoder().encodeToString(data);
    }

    public String hex() {
        StringBuilder result = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Two lowercase digits per byte, high nibble first; the & 0xf masks drop sign
            // extension, so byte -1 gives "ff".
            result.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return result.toString();
    }

    public ByteString substring(int beginIndex, int endIndex) {
        if (beginIndex < 0 || endIndex > data.length || endIndex < beginIndex) {
            throw new IllegalArgumentException("substring(" + beginIndex + ", " + endIndex + ") of " + data.length);
        }
        // The full range returns this instead of a copy.
        if (beginIndex == 0 && endIndex == data.length) return this;
        return new ByteString(Arrays.copyOfRange(data, beginIndex, endIndex));
    }

    public ByteString toAsciiLowercase() {
        byte[] lower = data.clone();
        for (int i = 0; i < lower.length; i++) {
            // Only 'A' to 'Z' shift by 32, e.g. 'Q' (81) to 'q' (113); negative non-ASCII bytes
            // stay unchanged.
            if (lower[i] >= 'A' && lower[i] <= 'Z') lower[i] += 'a' - 'A';
        }
        return Arrays.equals(lower, data) ? this : new ByteString(lower);
    }

    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Roles swap: other's range at otherOffset is compared with this array at offset.
        return other.rangeEqualsArray(otherOffset, data, offset, byteCount);
    }

    public boolean rangeEqualsArray(int offset, byte[] other, int otherOffset, int byteCount) {
        // Failing bounds give false, not an exception; the subtraction form avoids int overflow of
        // offset + byteCount.
        return offset >= 0 && offset <= data.length - byteCount
                && otherOffset >= 0 && otherOffset <= other.length - byteCount
                && Util.arrayRangeEquals(data, offset, other, otherOffset, byteCount);
    }

    /**
     * Appends these bytes to the buffer as one segment that shares this string's array.
     */
    public void writeTo(Buffer buffer) {
        // Shared and not owner, so the buffer must not write into this array.
        Segment segment = new Segment(data, 0, data.length, true, false);
        if (buffer.head == null) {
            buffer.head = segment.next = segment.prev = segment;
        } else {
            // head.prev is the tail, so the segment is appended last.
            buffer.head.prev.push(segment);
        }
        buffer.size += data.length;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        return o instanceof ByteString && ((ByteString) o).size() == data.length
                && ((ByteString) o).rangeEqualsArray(0, data, 0, data.length);
    }

    @Override
    public int hashCode() {
        int result = hash;
        // Hash 0 means not yet computed, so content hashing to 0 is recomputed each call.
        return result != 0 ? result : (hash = Arrays.hashCode(data));
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
