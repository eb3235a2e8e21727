/*
 * Writes values to a Parcel in a fixed int-based form. The reading side must first read the
 * presence int to know whether a parcelable's fields follow.
 */
package shaded.lib.services.core.ipc.binder;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes Binder call arguments: a parcelable as a presence int (0 for null) then its fields.
 */
public final class ParcelWriter {
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        // A boolean takes a full int, 1 or 0, not a single byte.
        parcel.writeInt(value ? 1 : 0);
    }
}
