package app.io;

import java.nio.charset.Charset;

public final class Util {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Rethrows {@code thrown} without declaring it as a checked exception.
     */
    public static void sneakyThrow(Throwable thrown) {
        Util.<RuntimeException>throwUnchecked(thrown);
    }

    /** Reverses the byte order of {@code i}. */
    public static int reverseBytes(int i) {
        return ((i & 0xff000000) >>> 24)
                | ((i & 0xff0000) >>> 8)
                | ((i & 0xff00) << 8)
                | ((i & 0xff) << 24);
    }

    /** Reverses the byte order of {@code s}. */
    public static short reverseBytes(short s) {
        int i = s & 0xffff;
        int reversed = (i & 0xff00) >>> 8
                | (i & 0x00ff) << 8;
        return (short) reversed;
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
        }
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (a[i + aOffset] != b[i + bOffset]) return false;
        }
        return true;
    }

    // The cast is unchecked, so any throwable passes the compiler as T.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void throwUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
