/*
 * Collects unrecognised fields as raw bytes, writing each tag as a varint followed by the field's
 * bytes.
 */
package app.messages;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Unknown fields as they came on the wire: each tag followed by its field's bytes.
 */
public final class UnknownFieldData {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void add(int tag, byte[] buffer, int offset, int length) {
        // Emits seven bits at a time, low bits first, setting the high bit on all but the last;
        // tag 300 becomes 0xAC then 0x02.
        for (; (tag & ~0x7f) != 0; tag >>>= 7) {
            bytes.write((tag & 0x7f) | 0x80);
        }
        bytes.write(tag);
        bytes.write(buffer, offset, length);
    }

    public boolean isEmpty() {
        return bytes.size() == 0;
    }

    public int size() {
        return bytes.size();
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }

    public boolean equals(Object obj) {
        // Compares the collected bytes, so equal content is equal whatever the order of add calls
        // that produced it.
        return obj instanceof UnknownFieldData && Arrays.equals(toByteArray(), ((UnknownFieldData) obj).toByteArray());
    }

    public int hashCode() {
        return Arrays.hashCode(toByteArray());
    }
}
