/*
 * Runtime exception whose message appends the parcel's read position and total size at the moment
 * of failure.
 */
package app.common.internal.safeparcel.base;

import android.os.Parcel;

public class ParcelException extends RuntimeException {
    public ParcelException(String str, Parcel parcel) {
        super(describe(str, parcel));
    }

    private static String describe(String str, Parcel parcel) {
        // Position and size are captured when the exception is built. For example, a message
        // "Overread" at pos 40 of a 32-byte parcel becomes "Overread Parcel: pos=40 size=32".
        int dataPosition = parcel.dataPosition();
        int dataSize = parcel.dataSize();
        StringBuilder sb = new StringBuilder(lib.base.core.text.TextSizes.estimateLength(str, 41));
        sb.append(str);
        sb.append(" Parcel: pos=");
        sb.append(dataPosition);
        sb.append(" size=");
        sb.append(dataSize);
        return sb.toString();
    }
}
