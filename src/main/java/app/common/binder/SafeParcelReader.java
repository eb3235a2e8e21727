/*
 * Decodes optional Parcelable values from replies; a zero presence int yields null and reads
 * nothing more.
 */
package app.common.binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a Binder reply value: a presence int, then the object when it is 1.
 */
public final class SafeParcelReader {
    private SafeParcelReader() {
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
