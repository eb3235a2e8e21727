/*
 * Reads a hand-encoded buffer through ByteArrayCodedInput, one wire type at a time. Each tag comes
 * first, then its value is read with the matching method. A second test pushes a limit and shows
 * that input seems to end at the limit until the old limit is restored.
 */
package app.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ByteArrayCodedInputTest {
    @Test
    public void readsEachWireTypeAndALiteSubMessage() throws Exception {
        // 0xAC 0x02 is the varint 0x2C + 2*128 = 300. The zigzag values 5 and 3 decode to -3 and
        // -2. The field 8 varint is skipped, and field 9 is a 6-byte sub-message holding key "k"
        // and value "v".
        byte[] data = ConfigCodecTest.bytes(
                0x08, 0xAC, 0x02, 0x10, 0x05, 0x18, 0x03,
                0x25, 0x00, 0x00, 0xC0, 0x3F, 0x29, 0, 0, 0, 0, 0, 0, 0x02, 0x40,
                0x32, 0x02, 'h', 'i', 0x3A, 0x02, 0x01, 0x02, 0x40, 0x96, 0x01,
                0x4A, 0x06, 0x0A, 0x01, 'k', 0x12, 0x01, 'v');
        ByteArrayCodedInput in = new ByteArrayCodedInput(data, 0, data.length, false, null);
        assertEquals(8, in.readTag());
        assertEquals(300, in.readRawVarint32());
        assertEquals(16, in.readTag());
        assertEquals(-3, in.readSInt32());
        assertEquals(24, in.readTag());
        assertEquals(-2L, in.readSInt64());
        assertEquals(0x25, in.readTag());
        assertEquals(1.5f, in.readFloat(), 0f);
        assertEquals(0x29, in.readTag());
        assertEquals(2.25, in.readDouble(), 0);
        assertEquals(0x32, in.readTag());
        assertEquals("hi", in.readString());
        assertEquals(0x3A, in.readTag());
        assertArrayEquals(new byte[]{1, 2}, in.readBytes());
        assertEquals(0x40, in.readTag());
        // skipField consumes the two-byte varint of field 8 and returns true, so the next tag read
        // is field 9.
        assertTrue(in.skipField(0x40));
        assertEquals(0x4A, in.readTag());
        // The cast gives ConfigEntry's parser; readMessage reads the entry's length and confines
        // the parser to those 6 bytes.
        ConfigEntry entry = in.readMessage((MessageParser<ConfigEntry>) ConfigEntry.DEFAULT_INSTANCE.dispatch(7, null, null), ExtensionLookup.getEmptyRegistry());
        assertEquals("k", entry.getKey());
        assertEquals("v", entry.getValue());
        assertTrue(in.isAtEnd());
        // Once the input is at its end, readTag returns 0 instead of throwing.
        assertEquals(0, in.readTag());
    }

    @Test
    public void pushedLimitsEndInputUntilPopped() throws Exception {
        byte[] data = ConfigCodecTest.bytes(0x08, 0x01, 0x10, 0x02, 0x18, 0x03);
        ByteArrayCodedInput in = new ByteArrayCodedInput(data, 0, data.length, false, null);
        assertEquals(8, in.readTag());
        // The limit is 3 bytes past the current position 1, so input ends after byte 4; the old
        // limit is kept for restoring later.
        int old = in.pushLimit(3);
        assertEquals(1, in.readRawVarint32());
        assertEquals(16, in.readTag());
        // A new limit may not reach beyond the current one (position 3 + 2 = 5 > 4), may not be
        // negative, and skipping may not cross the limit.
        assertThrows(CodedParseException.class, () -> in.pushLimit(2));
        assertThrows(CodedParseException.class, () -> in.pushLimit(-1));
        assertThrows(CodedParseException.class, () -> in.skipRawBytes(2));
        assertEquals(2, in.readRawVarint32());
        // At the pushed limit, readTag returns 0 just as it does at the true end.
        assertEquals(0, in.readTag());
        in.currentLimit = old;
        // Restoring currentLimit by hand also needs the buffer size recomputed, or the pushed
        // limit would still apply.
        in.recomputeBufferSizeAfterLimit();
        assertEquals(24, in.readTag());
        assertEquals(3, in.readRawVarint32());
        // All 6 bytes are counted, including those read while the limit was pushed.
        assertEquals(6, in.getTotalBytesRead());
    }
}
