/*
 * Parses the hand-encoded CONFIG through StreamCodedInput and checks each field, including nested
 * entries, the event config and the audience filters. It then writes the message with CodedWriter
 * into a buffer sized by getSerializedSize and expects the same bytes back. Reparsing those bytes
 * gives an equal message. Other tests check getBytesUntilLimit inside a nested read, and show that
 * cut input or a length of -1 raises CodedParseException.
 */
package app.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class ConfigCodecTest {
    // Fields 1-8 of Config in order, two entries (field 4), an EventConfig (5), an AudienceDefinition
    // (6) with an event filter holding a param filter and a property filter, and unknown field 9.
    static final byte[] CONFIG = bytes(
            0x08, 0xAC, 0x02, 0x12, 0x03, 'a', 'b', 'c', 0x18, 0x05,
            0x22, 0x06, 0x0A, 0x01, 'k', 0x12, 0x01, 'v',
            0x22, 0x06, 0x0A, 0x01, 'j', 0x12, 0x01, 'w',
            0x2A, 0x04, 0x0A, 0x02, 'e', 'v',
            0x32, 0x18, 0x08, 0x07,
            0x12, 0x0C, 0x08, 0x01, 0x12, 0x02, 'e', '1', 0x1A, 0x04, 0x0A, 0x02, 'p', '1',
            0x1A, 0x06, 0x08, 0x02, 0x12, 0x02, 'u', '1',
            0x3A, 0x01, 'x', 0x40, 0x01, 0x48, 0x09);

    /**
     * Narrows each int to a byte, so literals such as 0xAC can be written without a cast.
     */
    static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    static Config parse(byte[] data) throws Exception {
        Config config = new Config();
        config.mergeFrom(new StreamCodedInput(data, 0, data.length));
        return config;
    }

    @Test
    public void parsesWritesAndParsesAgain() throws Exception {
        Config config = parse(CONFIG);
        // 0xAC 0x02 decodes as 0x2C + 2*128 = 300.
        assertEquals(Long.valueOf(300), config.sequence);
        assertEquals("abc", config.label);
        assertEquals(Integer.valueOf(5), config.priority);
        assertEquals(2, config.entries.length);
        assertEquals("k", config.entries[0].getKey());
        assertEquals("v", config.entries[0].getValue());
        assertEquals("j", config.entries[1].getKey());
        assertEquals("w", config.entries[1].getValue());
        assertEquals("ev", config.eventConfigs[0].label);
        AudienceDefinition audience = config.items[0];
        assertEquals(Integer.valueOf(7), audience.audienceId);
        assertEquals("e1", audience.eventFilters[0].getEventName());
        assertEquals("p1", audience.eventFilters[0].getParamFilter(0).getParamName());
        assertEquals("u1", audience.propertyFilters[0].getPropertyName());
        assertEquals("x", config.tag);
        assertEquals(Boolean.TRUE, config.enabled);

        // The buffer is exactly as big as getSerializedSize says, so the byte comparison also
        // checks the size; the unknown field 9 is written back too.
        byte[] written = new byte[config.getSerializedSize()];
        config.writeTo(new CodedWriter(written, 0, written.length));
        assertArrayEquals(CONFIG, written);
        assertEquals(config, parse(written));
        // Ten bytes cannot hold the message, and writing past the buffer throws
        // CodedOutputException.
        assertThrows(CodedOutputException.class, () -> config.writeTo(new CodedWriter(new byte[10], 0, 10)));
    }

    @Test
    public void bytesUntilLimitCountsWhatIsLeftOfTheNestedMessage() throws Exception {
        // 0x02 is the length of the nested message (0x08 0x01). The trailing 0x09 is outside it
        // and is never read.
        StreamCodedInput input = new StreamCodedInput(bytes(0x02, 0x08, 0x01, 0x09), 0, 4);
        // With no limit pushed, the method reports -1.
        assertEquals("no limit", -1, input.getBytesUntilLimit());
        int[] left = new int[2];
        input.readGroup(new NanoMessage() {
            @Override
            public NanoMessage mergeFrom(StreamCodedInput in) throws IOException {
                // readGroup has read the length and pushed a limit, so both bytes of the nested
                // message are left.
                left[0] = in.getBytesUntilLimit();
                in.readTag();
                left[1] = in.getBytesUntilLimit();
                in.readRawVarint32();
                // At the nested limit readTag returns 0, which ends the nested message.
                in.readTag();
                return this;
            }
        });
        assertArrayEquals(new int[]{2, 1}, left);
        // Returning from readGroup pops the limit again.
        assertEquals(-1, input.getBytesUntilLimit());
    }

    @Test
    public void truncatedOrNegativeSizesRaiseTheParseException() {
        // Each cut ends inside a field: 6 inside "abc", 13 inside the first entry, 45 inside the
        // parameter filter, and length-1 inside the value of field 9.
        for (int cut : new int[]{6, 13, 45, CONFIG.length - 1}) {
            assertThrows(CodedParseException.class, () -> parse(Arrays.copyOf(CONFIG, cut)));
        }
        // A length of -1 for a string, an EventConfig and a ConfigEntry.
        for (int tag : new int[]{0x12, 0x2A, 0x22}) {
            // Five varint bytes carry 32 set bits, which read as the int -1.
            assertThrows(CodedParseException.class, () -> parse(bytes(tag, 0xFF, 0xFF, 0xFF, 0xFF, 0x0F)));
        }
    }
}
