/*
 * Checks that a SegmentedByteString over a three-segment Buffer matches a ByteString over one
 * array in equality both ways, hashing, byte access, copies, substrings, range comparison,
 * encodings and writing out. It also checks that the byte count bounds the view.
 */
package app.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class SegmentedByteStringTest {

    /**
     * Mixes multi-byte UTF-8 characters with ASCII, so a segment cut can fall inside a character.
     */
    private static final byte[] BYTES = "سلام, podcast bytes!".getBytes(StandardCharsets.UTF_8);

    /** A buffer of three segments holding BYTES. */
    private static Buffer segmentedBuffer() {
        Buffer buffer = new Buffer();
        // The first cut at 3 lands inside a two-byte character, so utf8() passes only if decoding
        // sees the segments joined.
        new ByteString(java.util.Arrays.copyOfRange(BYTES, 0, 3)).writeTo(buffer);
        new ByteString(java.util.Arrays.copyOfRange(BYTES, 3, 11)).writeTo(buffer);
        new ByteString(java.util.Arrays.copyOfRange(BYTES, 11, BYTES.length)).writeTo(buffer);
        return buffer;
    }

    @Test
    public void segmentedBytesAgreeWithOneArray() {
        SegmentedByteString segmented = new SegmentedByteString(segmentedBuffer(), BYTES.length);
        ByteString whole = new ByteString(BYTES);

        assertEquals(3, segmented.segments.length);
        assertEquals(whole, segmented);
        assertEquals(segmented, whole);
        assertEquals(whole.hashCode(), segmented.hashCode());
        for (int i = 0; i < BYTES.length; i++) assertEquals(BYTES[i], segmented.getByte(i));
        assertArrayEquals(BYTES, segmented.toByteArray());
        assertEquals(whole.substring(2, 14), segmented.substring(2, 14));
        // Compares 12 bytes starting at offset 2 on both sides; shifting the other side to offset
        // 3 must fail.
        assertTrue(segmented.rangeEquals(2, whole, 2, 12));
        assertFalse(segmented.rangeEquals(2, whole, 3, 12));
        assertEquals(whole.hex(), segmented.hex());
        assertEquals(java.util.Base64.getEncoder().encodeToString(BYTES), segmented.base64());
        assertEquals("سلام, podcast bytes!", segmented.utf8());

        Buffer copy = new Buffer();
        segmented.writeTo(copy);
        assertEquals(BYTES.length, copy.size);
        // Rebuilding from the written copy checks that writeTo emits every segment in order.
        assertEquals(whole, new SegmentedByteString(copy, BYTES.length));
    }

    @Test
    public void prefixAndBoundsFollowTheByteCount() {
        SegmentedByteString prefix = new SegmentedByteString(segmentedBuffer(), 5);
        assertEquals(new ByteString(java.util.Arrays.copyOf(BYTES, 5)), prefix);
        assertNotEquals(new ByteString(BYTES), prefix);
        // Index 5 lies past a 5-byte prefix even though the buffer holds more, so access is
        // bounded by the count and not by the buffer.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> prefix.getByte(5));
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> new SegmentedByteString(segmentedBuffer(), BYTES.length + 1));
    }
}
