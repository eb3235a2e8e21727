/*
 * Rebuilds a ConnectionResult from a Parcel. The header read gives the position where this
 * object's data ends. The loop then reads tagged fields until that position, choosing each field
 * by the id held in the low 16 bits of its tag.
 */
package app.availability;

import support.util.ParcelHelper;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelHelper.readHeaderEnd(in);

        // Fields missing from the parcel keep these defaults: zero codes, and a null message and
        // intent.
        int versionCode = 0;
        String errorMessage = null;
        PendingIntent intent = null;
        int statusCode = 0;

        while (in.dataPosition() < end) {
            int param = in.readInt();
            switch (param & 0xFFFF) {
                case 1:
                    versionCode = ParcelHelper.readInt(in, param);
                    continue;
                case 2:
                    statusCode = ParcelHelper.readInt(in, param);
                    continue;
                case 3:
                    intent = ParcelHelper.readParcelable(in, param, PendingIntent.CREATOR);
                    continue;
                case 4:
                    errorMessage = ParcelHelper.readString(in, param);
                    continue;
                default:
                    ParcelHelper.skipUnknownField(in, param);
            }
        }

        ParcelHelper.ensureAtEnd(in, end);

        // Arguments follow tag order: version, status, intent, message.
        return new ConnectionResult(versionCode, statusCode, intent, errorMessage);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ConnectionResult[size];
    }

}
