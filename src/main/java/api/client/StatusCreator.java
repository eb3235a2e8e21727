/*
 * Parcelable creator that rebuilds a Status from a field-tagged parcel. Fields are decoded until
 * the header's end offset: 1 is the status code, 2 the message, 3 a PendingIntent resolution, and
 * 1000 the version code. Any other id is skipped, so unknown fields do not stop decoding. A field
 * that never appears keeps 0 or null. If an id repeats, the last value wins because each read
 * overwrites the local.
 */
package api.client;

import support.util.ParcelHelper;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int versionCode = 0;
        int end = ParcelHelper.validateObjectHeader(parcel);
        int statusCode = 0;
        PendingIntent resolution = null;
        String message = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header select the field. For example, 0x000403E8 gives 1000,
            // which is the version code.
            int fieldId = 65535 & readInt;
            if (fieldId == 1) {
                statusCode = ParcelHelper.readInt(parcel, readInt);
            } else if (fieldId != 2) {
                if (fieldId == 3) {
                    resolution = ParcelHelper.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                } else if (fieldId != 1000) {
                    ParcelHelper.skipUnknownField(parcel, readInt);
                } else {
                    versionCode = ParcelHelper.readInt(parcel, readInt);
                }
            } else {
                message = ParcelHelper.readString(parcel, readInt);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        return new Status(versionCode, statusCode, message, resolution);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
