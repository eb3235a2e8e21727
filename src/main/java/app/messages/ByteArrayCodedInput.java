/*
 * Decodes wire-format values from a caller's byte array by moving bufferPos forward. Varints take
 * an unchecked fast path when ten bytes are available and otherwise a byte-at-a-time path that
 * reports truncation. A nested message is bounded by pushLimit, which lowers bufferEnd so isAtEnd
 * and readTag stop at its end; recomputeBufferSizeAfterLimit brings the hidden tail back when the
 * old limit returns. rethrow lets methods without a throws clause pass on CodedParseException
 * unchanged.
 */
package app.messages;

/**
 * Reads the lite messages' wire format (tags, varints, fixed-size values) from a byte array.
 */
public final class ByteArrayCodedInput extends CodedInputBase {

    public final byte[] buffer;
    public int bufferStart;
    /**
     * Bytes trimmed off bufferEnd by the current limit; they are added back before the limit is
     * recomputed.
     */
    public int bufferSizeAfterLimit;
    /**
     * Counted from bufferStart, like getTotalBytesRead; Integer.MAX_VALUE means no limit has been
     * pushed.
     */
    public int currentLimit = Integer.MAX_VALUE;
    public int bufferEnd;
    public int bufferPos;
    /**
     * Last tag returned by readTag, or 0 once it reached the end or a limit.
     */
    public int lastTag;

    /**
     * Indexes are absolute within array, and bufferStart is the offset, so byte counts for this
     * reader start at zero.
     */
    public ByteArrayCodedInput(byte[] array, int offset, int length, boolean releasable,
                 CodedOptions options) {
        super(null);
        buffer = array;
        bufferEnd = offset + length;
        bufferPos = offset;
        bufferStart = bufferPos;
    }

    @Override
    public final <T extends MessageValue>T readMessage(MessageParser<T> parser, ExtensionLookup extensionRegistry) throws CodedParseException {
        // The length prefix is consumed before the depth check.
        int readRawVarint32 = readRawVarint32();
        if (this.recursionDepth >= this.recursionLimit) {
            throw new CodedParseException("Protocol message had too many levels of nesting.  May be malicious.  Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
        }
        int pushLimit = pushLimit(readRawVarint32);
        this.recursionDepth++;
        T parseFrom = MessageBase.parseFrom(((MessageBase.DefaultParser<T>) parser).defaultInstance, this, extensionRegistry);
        // The nested message must stop exactly at its limit, where readTag returns 0; stopping on
        // an end-group or other tag is rejected.
        checkLastTagWas(0);
        this.recursionDepth--;
        currentLimit = pushLimit;
        recomputeBufferSizeAfterLimit();
        return parseFrom;
    }

    @Override
    public final int readSInt32() {
     //Decode with that magic zigzag.
        return CodedInputBase.decodeZigZag32(readRawVarint32());
    }

    /**
     * Only a count from zero up to the bytes left before bufferEnd succeeds; a negative count and
     * a count past the end get different exceptions.
     */
    @Override
    public final void skipRawBytes(int i) throws CodedParseException {
        // Fast track.
        if (i >= 0 && i <= bufferEnd - bufferPos) {
            bufferPos = bufferPos + i;
            return;
        }
        if (i < 0) {
            throw CodedParseException.negativeSize();
        } else {
            throw CodedParseException.truncatedMessage();
        }
    }

    /**
     * Example: with 10 bytes read, no limit and length 5, the limit becomes 15 and
     * Integer.MAX_VALUE is returned for the caller to restore. A limit past the current one is
     * truncation, so nested limits only shrink.
     */
    @Override
    public final int pushLimit(int i) throws CodedParseException {
        if (i < 0) {
            throw CodedParseException.negativeSize();
        }
        int totalBytesRead = getTotalBytesRead() + i;
        int i2 = currentLimit;
        if (totalBytesRead > i2) {
            throw CodedParseException.truncatedMessage();
        }
        currentLimit = totalBytesRead;
        recomputeBufferSizeAfterLimit();
        return i2;
    }

    @Override
    public final boolean readBool() {
        return readRawVarint64() != 0;
    }

    @Override
    public final int readTag() {
        try {
            if (isAtEnd()) {
                lastTag = 0;
                return 0;
            }
            lastTag = readRawVarint32();
            // The low three bits are the wire type and the rest the field number, which must not
            // be zero; tag 26 is field 3, wire type 2.
            if (lastTag >>> 3 != 0) {
                return lastTag;
            }
            throw CodedParseException.invalidTag();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final double readDouble() {
        return Double.longBitsToDouble(readRawLittleEndian64());
    }

    @Override
    public final void checkLastTagWas(int i) throws CodedParseException {
        if (lastTag != i) {
            throw CodedParseException.invalidEndTag();
        }
    }

    @Override
    public final float readFloat() {
        return Float.intBitsToFloat(readRawLittleEndian32());
    }

    @Override
    public final boolean skipField(int i) throws CodedParseException {
        int i2 = i & 7;
        switch (i2) {
            case 0:
                int i3 = 0;
                // With ten bytes left no bounds checks are needed; ten bytes that all have the
                // high bit set make a malformed varint.
                if (bufferEnd - bufferPos >= 10) {
                    while (i3 < 10) {
                        if (buffer[bufferPos++] >= 0) {
                            return true;
                        }
                        i3++;
                    }
                    throw CodedParseException.malformedVarint();
                }
                while (i3 < 10) {
                    if (readRawByte() >= 0) {
                        return true;
                    }
                    i3++;
                }
                throw CodedParseException.malformedVarint();
            case 1:
                skipRawBytes(8);
                break;
            case 2:
                skipRawBytes(readRawVarint32());
                break;
            case 3:
                int tag;
                do {
                    tag = readTag();
                } while (tag != 0 && skipField(tag));
                // The end-group tag keeps the start tag's field number with wire type 4; start tag
                // 11 (field 1) needs end tag 12.
                checkLastTagWas(((i >>> 3) << 3) | 4);
                break;
            case 4:
                return false;
            case 5:
                skipRawBytes(4);
                break;
            default:
                throw CodedParseException.invalidWireType();
        }
        return true;
    }

    /**
     * Takes seven bits per byte, lowest group first, stopping at a byte with the high bit clear;
     * at most ten bytes. Example: 0xAC 0x02 gives 44, then 44 | (2 << 7) = 300.
     */
    public final long readRawVarint64SlowPath() {
        try {
            long j = 0;
            for (int i = 0; i < 64; i += 7) {
                byte readRawByte = readRawByte();
                j |= ((long) (readRawByte & 127)) << i;
                if ((readRawByte & 128) == 0) {
                    return j;
                }
            }
            throw CodedParseException.malformedVarint();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public final int getTotalBytesRead() {
        return  bufferPos-bufferStart;
    }

    @Override
    public final boolean isAtEnd() {
        return bufferPos == bufferEnd;
    }

    @Override
    public final long readSInt64() {
        return decodeZigZag64(readRawVarint64());
    }

    /**
     * A single byte below 0x80 is returned at once. With ten bytes available from the first byte
     * the value is decoded without bounds checks; any other case, including an empty buffer, goes
     * through readRawVarint64SlowPath.
     */
    public final int readRawVarint32() {
        int i = bufferPos;
        if (bufferEnd != i) {
            byte[] bArr = buffer;
            int pos = i + 1;
            byte b = bArr[i];
            if (b >= (byte) 0) {
                bufferPos = pos;
                return b;
            } else if (bufferEnd - pos >= 9) {
                // The whole varint is known to be in the buffer.
                int x;
                // Each step XORs in the next byte at its shift; the sign of the running value
                // shows whether that byte ended the varint, and each constant undoes the bits
                // flipped by the sign-extended earlier bytes.
                if ((x = b ^ (bArr[pos++] << 7)) < 0) {
                    x ^= 0xffffff80;
                } else if ((x ^= (bArr[pos++] << 14)) >= 0) {
                    x ^= 0x3f80;
                } else if ((x ^= (bArr[pos++] << 21)) < 0) {
                    x ^= 0xffe03f80;
                } else {
                    int y = bArr[pos++];
                    x ^= y << 28;
                    x ^= 0xfe03f80;
                    // A fifth byte that continues means an over-long encoding; up to five more
                    // bytes are consumed and their bits dropped, and only if all of them continue
                    // does the slow path run and report a malformed varint.
                    if (y < 0
                            && bArr[pos++] < 0
                            && bArr[pos++] < 0
                            && bArr[pos++] < 0
                            && bArr[pos++] < 0
                            && bArr[pos++] < 0) {
                        return (int) readRawVarint64SlowPath();
                    }
                }
                bufferPos = pos;
                return x;
            }
        }
        // If we got here, we couldn't have read a varint, so we'll just defer
        // to readRawVarint64SlowPath instead.
        return (int) readRawVarint64SlowPath();
    }

    /**
     * Same scheme as readRawVarint32 carried on to ten bytes in a long.
     */
    public final long readRawVarint64() {
        int i2 = bufferPos;
        if (bufferEnd != i2) {
            byte[] bArr = buffer;
            int pos = i2 + 1;
            byte b = bArr[i2];
            if (b >= (byte) 0) {
                bufferPos = pos;
                return (long) b;
            } else if (bufferEnd - pos >= 9) {
                // The whole varint is known to be in the buffer.
                long x;
                int y;
                if ((y = b ^ (bArr[pos++] << 7)) < 0) {
                    x = y ^ 0xffffff80;
                } else if ((y ^= (bArr[pos++] << 14)) >= 0) {
                    x = y ^ 0x3f80;
                } else if ((y ^= (bArr[pos++] << 21)) < 0) {
                    x = y ^ 0xffe03f80;
                } else if ((x = y ^ (((long) bArr[pos++]) << 28)) >= 0L) {
                    x ^= 266354560L;
                } else if ((x ^= (((long) bArr[pos++]) << 35)) < 0L) {
                    x ^= -34093383808L;
                } else if ((x ^= (((long) bArr[pos++]) << 42)) >= 0L) {
                    x ^= 4363953127296L;
                } else if ((x ^= (((long) bArr[pos++]) << 49)) < 0L) {
                    x ^= -558586000294016L;
                } else {
                    x ^= ((long) bArr[pos++]) << 56;
                    x ^= 0xfe03f80fe03f80L;
                    // If the ninth byte leaves the value negative, a tenth byte is read; when that
                    // one also continues, the slow path reports the varint as malformed.
                    if (x < 0L && bArr[pos++] < 0L) {
                        return readRawVarint64SlowPath();
                    }
                }
                bufferPos = pos;
                return x;
            }
        }
        return readRawVarint64SlowPath();
    }

    public final int readRawLittleEndian32() {
        try {
            int i = bufferPos;
            if (bufferEnd - i < 4)
                throw CodedParseException.truncatedMessage();
            byte[] bArr = buffer;
            bufferPos = i + 4;
            int result=0;
            // Masking with 255 keeps a byte of 0x80 or more from adding sign-extended bits; the
            // first byte is lowest, so 0x78 0x56 0x34 0x12 gives 0x12345678.
            result |= ((bArr[i] & 255));
            result |= ((bArr[i+1] & 255)) << 8 ;
            result |= ((bArr[i+2] & 255)) << 16 ;
            result |= ((bArr[i+3] & 255)) << 24 ;
            return result;
        }catch (Throwable e){throw rethrow(e);}
    }

    public final long readRawLittleEndian64() {
        try {
        int i = bufferPos;
        if (bufferEnd - i < 8) {
            throw CodedParseException.truncatedMessage();
        }
        byte[] bArr = buffer;
        bufferPos = i + 8;
            long result=0;
            result |= (bArr[i] & 255);
            result |= ((long)(bArr[i+1] & 255)) << 8;
            result |= ((long)(bArr[i+2] & 255)) << 16;
            result |= ((long)(bArr[i+3] & 255)) << 24;
            result |= ((long)(bArr[i+4] & 255)) << 32;
            result |= ((long)(bArr[i+5] & 255)) << 40;
            result |= ((long)(bArr[i+6] & 255)) << 48;
            result |= ((long)(bArr[i+7] & 255)) << 56;
            return result;
        }catch (Throwable e){throw rethrow(e);}
    }

    /**
     * Undoes the last trim, then trims again if the data reaches past currentLimit. Example:
     * bufferStart 0, data end 100, limit 15 leave bufferEnd 15 with 85 hidden; restoring
     * Integer.MAX_VALUE gives back 100.
     */
    public final void recomputeBufferSizeAfterLimit() {
        bufferEnd = bufferEnd+bufferSizeAfterLimit;
        int bufferSize = bufferEnd - bufferStart;
        if (bufferSize > currentLimit) {
            // Limit is in current buffer.
            bufferSizeAfterLimit = bufferSize - currentLimit;
            bufferEnd = bufferEnd-bufferSizeAfterLimit;
        } else {
            bufferSizeAfterLimit = 0;
        }
    }

    public final byte readRawByte() throws CodedParseException {
        if (bufferPos == bufferEnd) {
            throw CodedParseException.truncatedMessage();
        }
        return buffer[bufferPos++];
    }

    /**
     * A length varint, then that many bytes, decoded as UTF-8.
     */
    @Override
    public final String readString() throws CodedParseException {
        return new String(readBytes(), app.io.Util.UTF_8);
    }

    @Override
    public final byte[] readBytes() throws CodedParseException {
        int size = readRawVarint32();
        if (size < 0) {
            throw CodedParseException.negativeSize();
        }
        if (size > bufferEnd - bufferPos) {
            throw CodedParseException.truncatedMessage();
        }
        // The position moves first and the copy range is taken back from it; the result is a
        // separate copy.
        bufferPos += size;
        return java.util.Arrays.copyOfRange(buffer, bufferPos - size, bufferPos);
    }

    /**
     * The unchecked cast to T lets a checked exception leave methods that do not declare it;
     * callers write throw rethrow(e) only so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
