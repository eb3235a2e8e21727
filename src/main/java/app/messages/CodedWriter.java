/*
 * Encodes protobuf wire format into a fixed byte-array window: varints, tags, strings and nested
 * messages, with static compute methods that predict each encoding's length so a message's size
 * can be written before its body.
 */
package app.messages;

import app.io.Util;

/**
 * Writes fields into buffer[offset, offset + length); running out of room throws.
 */
public final class CodedWriter {
    public final byte[] buffer;
    public int position;
    public final int limit;

    public CodedWriter(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        // limit is exclusive: offset 4 and length 10 allow writes at positions 4 to 13.
        this.limit = offset + length;
    }

    public void writeRawByte(int value) throws CodedOutputException {
        if (position == limit) {
            throw new CodedOutputException("Out of space: position " + position + ", limit " + limit);
        }
        buffer[position++] = (byte) value;
    }

    public void writeRawBytes(byte[] value) throws CodedOutputException {
        for (byte b : value) {
            // If space runs out midway, the bytes already written stay and position is left at
            // limit.
            writeRawByte(b);
        }
    }

    public void writeRawVarint32(int value) throws CodedOutputException {
        // Seven bits per byte, high bit set while more follow: 300 writes 0xAC then 0x02. The
        // unsigned shift ends negatives after five bytes.
        for (; (value & ~0x7f) != 0; value >>>= 7) {
            writeRawByte((value & 0x7f) | 0x80);
        }
        writeRawByte(value);
    }

    public void writeRawVarint64(long value) throws CodedOutputException {
        // A negative long keeps its high bits set, so it always takes ten bytes.
        for (; (value & ~0x7fL) != 0; value >>>= 7) {
            writeRawByte((int) (value & 0x7f) | 0x80);
        }
        writeRawByte((int) value);
    }

    public void writeTag(int fieldNumber, int wireType) throws CodedOutputException {
        // Example: field 2 with wire type 2 gives tag 18.
        writeRawVarint32(fieldNumber << 3 | wireType);
    }

    /**
     * A negative value takes ten bytes, as a sign-extended 64-bit varint.
     */
    public void writeInt32(int fieldNumber, int value) throws CodedOutputException {
        writeTag(fieldNumber, 0);
        writeRawVarint64(value);
    }

    public void writeBool(int fieldNumber, boolean value) throws CodedOutputException {
        writeTag(fieldNumber, 0);
        writeRawByte(value ? 1 : 0);
    }

    public void writeString(int fieldNumber, String value) throws CodedOutputException {
        // The length prefix counts UTF-8 bytes, not chars, so an accented letter may count twice.
        byte[] bytes = value.getBytes(Util.UTF_8);
        writeTag(fieldNumber, 2);
        writeRawVarint32(bytes.length);
        writeRawBytes(bytes);
    }

    public void writeMessage(int fieldNumber, MessageValue value) throws CodedOutputException {
        writeTag(fieldNumber, 2);
        // The size is written before the body, so value's getSerializedSize must match what its
        // writeTo emits.
        writeRawVarint32(value.getSerializedSize());
        value.writeTo(this);
    }

    public static int computeRawVarint32Size(int value) {
        int size = 1;
        for (; (value & ~0x7f) != 0; value >>>= 7) {
            size++;
        }
        return size;
    }

    public static int computeTagSize(int fieldNumber) {
        // The wire type fills only the low three bits, which never change the varint length: field
        // 15 gives 120, one byte, and field 16 gives 128, two.
        return computeRawVarint32Size(fieldNumber << 3);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + (value >= 0 ? computeRawVarint32Size(value) : 10);
    }

    public static int computeStringSize(int fieldNumber, String value) {
        int length = value.getBytes(Util.UTF_8).length;
        return computeTagSize(fieldNumber) + computeRawVarint32Size(length) + length;
    }

    public static int computeMessageSize(int fieldNumber, MessageValue value) {
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }
}
