/*
 * Declares the primitive reads a lite-message parser needs and tracks nesting depth against a
 * limit; newInstance returns the byte-array reader over a slice.
 */
package app.messages;

/**
 * Base of the lite-message reader ByteArrayCodedInput.
 */
public abstract class CodedInputBase {
    int recursionDepth;
    /**
     * Default nesting allowance of 100 until setRecursionRemaining changes it.
     */
    int recursionLimit = 100;

    /**
     * The options are accepted and ignored.
     */
    CodedInputBase(CodedOptions options) {
    }

    public static CodedInputBase newInstance(byte[] buf, int off, int len) {
        return new ByteArrayCodedInput(buf, off, len, false, null);
    }

    public static int decodeZigZag32(int n) {
        // Undoes zigzag encoding: 3 becomes 1 ^ -1 = -2, and 4 becomes 2 ^ 0 = 2.
        return (n >>> 1) ^ -(n & 1);
    }

    public static long decodeZigZag64(long n) {
        // Same mapping on 64-bit values.
        return (n >>> 1) ^ -(n & 1);
    }

    /**
     * How many more nested messages may be read from here.
     */
    public void setRecursionRemaining(int remaining) {
        // Counted from the current depth: at depth 2 with 5 remaining the limit becomes 7.
        recursionLimit = recursionDepth + remaining;
    }

    public abstract <T extends MessageValue> T readMessage(MessageParser<T> parser, ExtensionLookup extensionRegistry) throws CodedParseException;

    public abstract int readSInt32();

    public abstract void skipRawBytes(int size) throws CodedParseException;

    public abstract int pushLimit(int byteLimit) throws CodedParseException;

    public abstract boolean readBool();

    public abstract int readTag();

    public abstract double readDouble();

    public abstract void checkLastTagWas(int value) throws CodedParseException;

    public abstract float readFloat();

    public abstract boolean skipField(int tag) throws CodedParseException;

    public abstract int getTotalBytesRead();

    public abstract boolean isAtEnd();

    public abstract long readSInt64();

    public abstract int readRawVarint32();

    public abstract String readString() throws CodedParseException;

    public abstract byte[] readBytes() throws CodedParseException;
}
