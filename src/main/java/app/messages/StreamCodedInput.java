/*
 * Reads wire-format values from a byte array with its own position, limit and recursion depth.
 * Primitive reads go byte by byte through readRawByte, which reports truncation at bufferSize, the
 * end lowered by any pushed limit. readGroup parses a length-prefixed NanoMessage in place by
 * pushing a limit and calling its mergeFrom with this object. readMessage hands nested bytes to a
 * CodedInputBase reader over the same array, first moving that reader to this object's position,
 * then skips the same bytes here so both stay in step.
 */
package app.messages;

import java.io.IOException;

/**
 * Reads the nano messages' wire format (tags, varints, strings, nested messages) from a byte array.
 */
public final class StreamCodedInput {
    public final byte[] buffer;
    /**
     * Exclusive end of readable bytes; starts at len and drops to currentLimit while a shorter
     * limit is pushed.
     */
    public int bufferSize;
    public int bufferSizeAfterLimit;
    public int bufferPos;
    public int currentLimit = Integer.MAX_VALUE;
    public final int bufferLimit;
    public final int bufferStart;
    public int lastTag;
    public int recursionDepth;
    public int recursionLimit = 64;
    /**
     * Created on the first readMessage call and reused, so it keeps its position between nested
     * messages.
     */
    public CodedInputBase reader;

    public static StreamCodedInput newInstance(byte[] buf, int len) {
        return new StreamCodedInput(buf, 0, len);
    }

    /**
     * Example: bytes 0xAC 0x02 give 44 from the first byte, then 44 | (2 << 7) = 300.
     */
    public final int readRawVarint32() throws CodedParseException {
        byte tmp = readRawByte();
        if (tmp >= 0) {
            return tmp;
        }
        int result = tmp & 0x7f;
        if ((tmp = readRawByte()) >= 0) {
            result |= tmp << 7;
        } else {
            result |= (tmp & 0x7f) << 7;
            if ((tmp = readRawByte()) >= 0) {
                result |= tmp << 14;
            } else {
                result |= (tmp & 0x7f) << 14;
                if ((tmp = readRawByte()) >= 0) {
                    result |= tmp << 21;
                } else {
                    result |= (tmp & 0x7f) << 21;
                    // Only the low four bits of the fifth byte fit; the shift drops the rest,
                    // including its high bit.
                    result |= (tmp = readRawByte()) << 28;
                    // A fifth byte that continues marks an over-long encoding; up to five more
                    // bytes are consumed and ignored.
                    if (tmp < 0) {
                        // Skip the remaining bytes of an over-long varint.
                        for (int i = 0; i < 5; i++) {
                            if (readRawByte() >= 0) {
                                return result;
                            }
                        }
                        throw new CodedParseException("CodedInputStream encountered a malformed varint.");
                    }
                }
            }
        }
        return result;
    }

    /**
     * The position must be just past the field's tag: the reader reads the length and message from
     * there, then skipField(lastTag) reads the same length here and skips the same bytes.
     */
    public final <T extends MessageBase<T, ?>> T readMessage(MessageParser<T> parser) throws IOException {
        try {
            if (reader == null) {
                reader = CodedInputBase.newInstance(buffer, bufferStart, bufferLimit);
            }
            int bytesReadByBuffer = reader.getTotalBytesRead();
            int bytesReadByStream = bufferPos - bufferStart;
            if (bytesReadByBuffer > bytesReadByStream) {
                throw new IOException(String.format("CodedInputStream read ahead of CodedInputByteBufferNano: %s > %s",
                        bytesReadByBuffer, bytesReadByStream));
            }
            // Example: the reader stopped at 12 and this object is at 20, so the reader skips 8
            // bytes first.
            reader.skipRawBytes(bytesReadByStream - bytesReadByBuffer);
            // The remaining nesting levels carry over so one depth limit covers both readers.
            reader.setRecursionRemaining(recursionLimit - recursionDepth);
            T result = reader.readMessage(parser, ExtensionLookup.getEmptyRegistry());
            skipField(lastTag);
            return result;
        } catch (CodedParseException e) {
            throw new CodedParseException("", e);
        }
    }

    public final void readGroup(NanoMessage message) throws IOException {
        final int length = readRawVarint32();
        if (recursionDepth >= recursionLimit) {
            throw new CodedParseException("Protocol message had too many levels of nesting.  "
                    + "May be malicious.  "
                    + "Use CodedInputStream.setRecursionLimit() to increase the depth limit.");
        }
        if (length < 0) {
            throw CodedParseException.negativeSize();
        }
        int oldLimit;
        // bufferStart is 0, so bufferPos plus the length is the nested message's end index; it may
        // not pass an outer limit.
        int newLimit = length + bufferPos;
        oldLimit = currentLimit;
        if (newLimit > oldLimit) {
            throw CodedParseException.truncatedMessage();
        }
        currentLimit = newLimit;
        recomputeBufferSizeAfterLimit();
        ++recursionDepth;
        message.mergeFrom(this);
        // lastTag is 0 only if mergeFrom stopped at the limit rather than on some tag.
        if (lastTag != 0) {
            throw new CodedParseException("Protocol message end-group tag did not match expected tag.");
        }
        --recursionDepth;
        // Restoring the old limit and recomputing makes the bytes after the nested message
        // readable again.
        currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
    }

    /**
     * Example: tag 26 has wire type 26 & 7 = 2, so a length varint is read and that many bytes
     * skipped.
     */
    public final boolean skipField(int tag) throws CodedParseException {
        int bufferSize;
        int i = tag & 7;
        switch (i) {
            case 0:
                readRawVarint32();
                return true;
            case 1:
                readRawByte();
                readRawByte();
                readRawByte();
                readRawByte();
                readRawByte();
                readRawByte();
                readRawByte();
                readRawByte();
                return true;
            case 2:
                skipRawBytes(readRawVarint32());
                return true;
            case 3:
                int readTag;
                do {
                    readTag = readTag();
                    if (readTag == 0) {
                        break;
                    }
                } while (skipField(readTag));
                // Start tag 11 (field 1, wire type 3) needs end tag 12.
                bufferSize = ((tag >>> 3) << 3) | 4;
                if (lastTag != bufferSize) {
                    throw new CodedParseException("Protocol message end-group tag did not match expected tag.");
                }
                return true;
            case 4:
                return false;
            case 5:
                readRawByte();
                readRawByte();
                readRawByte();
                readRawByte();
                return true;
            default:
                throw new CodedParseException("Protocol message tag had invalid wire type.");
        }
    }

    /**
     * A count crossing currentLimit fails after moving to the limit; one passing only bufferSize
     * fails without moving.
     */
    public final void skipRawBytes(final int size) throws CodedParseException {
        if (size < 0) {
            throw CodedParseException.negativeSize();
        }

        if (bufferPos + size > currentLimit) {
            // Read to the end of the stream anyway.
            skipRawBytes(currentLimit - bufferPos);
            // Then fail.
            throw CodedParseException.truncatedMessage();
        }
        if (size <= bufferSize - bufferPos) {
            // We have all the bytes we need already.
            bufferPos += size;
        } else {
            throw CodedParseException.truncatedMessage();
        }
    }

    public final byte readRawByte() throws CodedParseException {
        if (bufferPos == bufferSize) {
            throw CodedParseException.truncatedMessage();
        }
        return buffer[bufferPos++];
    }

    /**
     * Reading starts at index 0 with len bytes readable; bufferLimit keeps len while limits lower
     * bufferSize.
     */
    public StreamCodedInput(byte[] buf, int off, int len) {
        buffer = buf;
        bufferStart = 0;
        bufferLimit = bufferSize = len;
        bufferPos = 0;
    }

    public final boolean readBool() throws CodedParseException {
        return readRawVarint32() != 0;
    }

    public final int readTag() throws CodedParseException {
        // Returns 0 at the data end or a pushed limit, which readGroup relies on; only a raw tag
        // of zero is rejected.
        if (bufferPos == bufferSize) {
            lastTag = 0;
            return 0;
        }

        lastTag = readRawVarint32();
        if (lastTag == 0) {
            throw new CodedParseException("Protocol message contained an invalid tag (zero).");
        }
        return lastTag;
    }

    public final int getBytesUntilLimit() {
        // -1 means no limit is pushed; otherwise the bytes left before it.
        if (currentLimit == Integer.MAX_VALUE) {
            return -1;
        }
        return currentLimit - bufferPos;
    }

    public final String readString() throws CodedParseException {
        int size = readRawVarint32();
        if (size < 0) {
            throw CodedParseException.negativeSize();
        }
        // The string is decoded straight from buffer, with no intermediate byte copy.
        if (size <= bufferSize - bufferPos) {
            // We already have the bytes in a contiguous buffer, so
            //   just copy directly from it.
            final String result = new String(buffer, bufferPos, size, app.io.Util.UTF_8);
            bufferPos += size;
            return result;
        } else {
            throw CodedParseException.truncatedMessage();
        }
    }

    /**
     * Example: bufferSize 100 and limit 30 give bufferSize 30 with 70 hidden; once the limit
     * returns to Integer.MAX_VALUE the next call restores 100.
     */
    public final void recomputeBufferSizeAfterLimit() {
        bufferSize += bufferSizeAfterLimit;
        final int bufferEnd = bufferSize;
        if (bufferEnd > currentLimit) {
            // Limit is in current buffer.
            bufferSizeAfterLimit = bufferEnd - currentLimit;
            bufferSize = bufferEnd - bufferSizeAfterLimit;
        } else {
            bufferSizeAfterLimit = 0;
        }
    }
}
