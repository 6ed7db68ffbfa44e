/*
 * Presents bytes spread across a chain of Buffer segments as one immutable ByteString without
 * copying them. The constructor walks the buffer's segment list twice: first to count the segments
 * that cover byteCount, then to keep each segment's array and fill the directory. getByte,
 * rangeEquals, toByteArray and writeTo map logical positions to segments through segment(pos).
 * Text conversions and substring first copy everything into a contiguous ByteString.
 */
package app.io;

import java.util.Arrays;

/**
 * An immutable byte string composed of one or more byte array segments. A directory of offsets
 * keeps track of the segmentation.
 */
public final class SegmentedByteString extends ByteString {

    /**
     * Holds the arrays of the buffer's segments, not copies of them; the directory says which
     * bytes of each array belong to this string.
     */
    public final transient byte[][] segments;
    // End offset of each segment, followed by each segment's start position in its array.
    public final transient int[] directory;

    /**
     * Example: segments holding 3 and 5 bytes at pos 0 and 2, with byteCount 6, give two segments
     * and directory [3, 6, 0, 2], with the second end clamped from 8 to 6.
     */
    public SegmentedByteString(Buffer buffer, int byteCount) {
        // Passes null to the ByteString constructor; every accessor overridden here reads from
        // segments instead.
        super(null);
        Util.checkOffsetAndCount(buffer.size, 0, byteCount);

        int offset = 0;
        int segmentCount = 0;

        // Walk through the buffer to count how many segments we'll need.
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            // A zero-length segment would add an end offset equal to its neighbour's, which
            // segment(pos) cannot tell apart.
            if (s.limit == s.pos) {
                throw new AssertionError("s.limit == s.pos"); // Empty segment. Not possible!
            }

            offset += s.limit - s.pos;
            segmentCount++;
        }

        // Walk through the buffer again to assign segments and build the directory.
        this.segments = new byte[segmentCount][];
        this.directory = new int[segmentCount * 2];
        offset = 0;
        segmentCount = 0;
        for (Segment s = buffer.head; offset < byteCount; s = s.next) {
            segments[segmentCount] = s.data;
            offset += s.limit - s.pos;
            if (offset > byteCount) {
                // The last segment may overflow offset range of bytes.
                offset = byteCount;
            }
            directory[segmentCount] = offset;
            directory[segments.length + segmentCount] = s.pos;
            // Flags each captured segment as shared, since its array is now also referenced by
            // this string.
            s.shared = true;
            segmentCount++;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any ByteString of equal size, segmented or not, and compares all bytes through
        // rangeEquals.
        return o instanceof ByteString && ((ByteString) o).size() == size()
                && rangeEquals(0, (ByteString) o, 0, size());
    }

    @Override
    public String hex() {
        // Like base64, substring, toString, toAsciiLowercase and utf8, this copies all bytes into
        // a contiguous ByteString first and delegates to it.
        return toByteString().hex();
    }

    @Override
    public int hashCode() {
        // A cached 0 means not yet computed, so a string whose hash really is 0 is recomputed on
        // each call.
        int result = hash;
        if (result != 0) return result;

        // Folds every byte as 31 * result + b from a start of 1, the value Arrays.hashCode gives
        // for the concatenated bytes.
        result = 1;
        for (int s = 0, segmentsCount = segments.length, pos = 0; s < segmentsCount; s++) {
            byte[] segment = segments[s];
            int segmentPos = directory[segmentsCount + s];
            int nextSegmentOffset = directory[s];
            int segmentSize = nextSegmentOffset - pos;

            for (int i = segmentPos, limit = segmentPos + segmentSize; i < limit; i++) {
                result = 31 * result + segment[i];
            }

            pos = nextSegmentOffset;
        }
        return hash = result;
    }

    @Override
    public byte getByte(int pos) {
        Util.checkOffsetAndCount(directory[segments.length - 1], pos, 1);

        int segment = segment(pos);
        // Example with directory [3, 6, 0, 2]: pos 4 lies in segment 1, whose bytes start at
        // logical offset 3, so the byte is segments[1][4 - 3 + 2].
        int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
        int segmentPos = directory[segments.length + segment];
        return segments[segment][pos - segmentOffset + segmentPos];
    }

    @Override
    public String base64() {
        return toByteString().base64();
    }

    @Override
    public boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
        // Only this string's range is checked here; otherOffset goes unchecked to
        // other.rangeEqualsArray.
        if (offset < 0 || offset > size() - byteCount) return false;

        int segment = segment(offset);
        for (int pos = offset, otherPos = otherOffset, remaining = byteCount;
             remaining > 0;
             segment++) {

            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            int segmentPos = directory[segments.length + segment];
            int segmentSize = directory[segment] - segmentOffset;

            // Compares no further than the current segment's end, then moves on to the next
            // segment with the positions advanced.
            int count = Math.min(remaining, segmentSize + segmentOffset - pos);
            if (!other.rangeEqualsArray(otherPos,
                    segments[segment], pos - segmentOffset + segmentPos, count)) {
                return false;
            }

            pos += count;
            otherPos += count;
            remaining -= count;
        }

        return true;
    }

    @Override
    public boolean rangeEqualsArray(int offset, byte[] other, int otherOffset, int byteCount) {
        if (offset < 0 || offset > size() - byteCount
                || otherOffset < 0 || otherOffset > other.length - byteCount) {
            return false;
        }

        int segment = segment(offset);
        for (int pos = offset, otherPos = otherOffset, remaining = byteCount;
             remaining > 0;
             segment++) {

            int segmentOffset = segment == 0 ? 0 : directory[segment - 1];
            int segmentPos = directory[segments.length + segment];
            int segmentSize = directory[segment] - segmentOffset;

            int count = Math.min(remaining, segmentSize + segmentOffset - pos);
            if (!Util.arrayRangeEquals(
                    segments[segment], pos - segmentOffset + segmentPos, other, otherPos, count)) {
                return false;
            }

            pos += count;
            otherPos += count;
            remaining -= count;
        }

        return true;
    }

    @Override
    public int size() {
        return directory[segments.length - 1];
    }

    @Override
    public ByteString substring(int beginIndex, int endIndex) {
        return toByteString().substring(beginIndex, endIndex);
    }

    @Override
    public String toString() {
        return toByteString().toString();
    }

    @Override
    public ByteString toAsciiLowercase() {
        return toByteString().toAsciiLowercase();
    }

    @Override
    public byte[] toByteArray() {
        byte[] result = new byte[directory[segments.length - 1]];
        for (int s = 0, segmentsCount = segments.length, pos = 0; s < segmentsCount; s++) {
            int segmentPos = directory[segmentsCount + s];
            int nextSegmentOffset = directory[s];
            // Copies each segment's slice, from its stored start position, to the next free place
            // in result.
            System.arraycopy(
                    segments[s], segmentPos, result, pos, nextSegmentOffset - pos);
            pos = nextSegmentOffset;
        }
        return result;
    }

    @Override
    public String utf8() {
        return toByteString().utf8();
    }

    @Override
    public void writeTo(Buffer buffer) {
        // Appends new Segment objects over the same arrays to the buffer's circular list, so no
        // bytes are copied.
        for (int s = 0, segmentsCount = segments.length, pos = 0; s < segmentsCount; s++) {
            int segmentPos = directory[segmentsCount + s];
            int nextSegmentOffset = directory[s];
            int segmentSize = nextSegmentOffset - pos;

            // Mark segment as shared as it is about be shared with another buffer.
            Segment segment = new Segment(
                    segments[s], segmentPos, segmentPos + segmentSize, true, false);
            // An empty buffer takes the first segment as head, linked to itself both ways; later
            // ones are pushed after the current tail, head.prev.
            if (buffer.head == null) {
                buffer.head = segment.next = segment.prev = segment;
            } else {
                buffer.head.prev.push(segment);
            }

            pos = nextSegmentOffset;
        }
        buffer.size += this.size();
    }

    /**
     * Returns segment index for given logical pos in concatenated bytes.
     */
    public final int segment(int pos) {
        // End offsets are exclusive, so pos belongs to the first segment whose end is at least pos
        // + 1. Example with ends [3, 6]: pos 2 searches 3 and hits index 0; pos 3 searches 4,
        // misses, and ~segment returns the insertion point 1.
        pos++;
        // Searches only the first segments.length entries, the end offsets.
        int segment = Arrays.binarySearch(directory, 0, segments.length, pos);
        if (segment < 0) {
            return ~segment;
        } else {
            return segment;
        }
    }

    public final ByteString toByteString() {
        return new ByteString(toByteArray());
    }

}
