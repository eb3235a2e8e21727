package api.client;

import support.util.ParcelHelper;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = 0;
        String str;
        PendingIntent pendingIntent;
        int end = ParcelHelper.validateObjectHeader(parcel);
        int i3 = 0;
        PendingIntent pendingIntent2 = null;
        String str2 = null;
        // Reading is bounded by the end taken from the header, so a field of another object is
        // never consumed.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Field 1 is the status code, 2 the message, 3 the PendingIntent, and 1000 the int
            // passed first to Status. Unknown ids are skipped.
            int i4 = 65535 & readInt;
            if (i4 == 1) {
                int statusCode = ParcelHelper.readInt(parcel, readInt);
                pendingIntent = pendingIntent2;
                str = str2;
                i3 = statusCode;
            } else if (i4 != 2) {
                if (i4 == 3) {
                    PendingIntent intent = ParcelHelper.readParcelable(parcel, readInt, PendingIntent.CREATOR);
                    pendingIntent = intent;
                    str = str2;
                } else if (i4 != 1000) {
                    ParcelHelper.skipUnknownField(parcel, readInt);
                    pendingIntent = pendingIntent2;
                    str = str2;
                } else {
                    i = ParcelHelper.readInt(parcel, readInt);
                    pendingIntent = pendingIntent2;
                    str = str2;
                }
            } else {
                String message = ParcelHelper.readString(parcel, readInt);
                pendingIntent = pendingIntent2;
                str = message;
            }
            str2 = str;
            pendingIntent2 = pendingIntent;
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        // Missing fields stay 0 or null. A repeated id overwrites the earlier value.
        return new Status(i, i3, str2, pendingIntent2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Status[size];
    }
}
