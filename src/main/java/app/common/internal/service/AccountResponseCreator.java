/*
 * Rebuilds an AccountResponse from a tagged parcel. It loops over field headers until the end
 * position that readHeaderEnd returned, then passes the collected values to the constructor.
 */
package app.common.internal.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.availability.ConnectionResult;
import support.util.ParcelHelper;

/**
 * Reads an AccountResponse: 1 version, 2 accessor binder, 3 result, 4 resolved, 5 finished.
 */
public final class AccountResponseCreator implements Parcelable.Creator<AccountResponse> {
    @Override
    public AccountResponse createFromParcel(Parcel in) {
        int end = ParcelHelper.readHeaderEnd(in);
        // Defaults for fields the parcel leaves out: version 0, no binder or result, and both
        // flags false.
        int version = 0;
        IBinder binder = null;
        ConnectionResult result = null;
        boolean resolved = false;
        boolean finished = false;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The low 16 bits of the header are the field tag; the full header is passed on to
            // each reader.
            switch (header & 0xFFFF) {
                case 1:
                    version = ParcelHelper.readInt(in, header);
                    break;
                case 2:
                    binder = ParcelHelper.readIBinder(in, header);
                    break;
                case 3:
                    result = ParcelHelper.readParcelable(in, header, ConnectionResult.CREATOR);
                    break;
                case 4:
                    resolved = ParcelHelper.readBoolean(in, header);
                    break;
                case 5:
                    finished = ParcelHelper.readBoolean(in, header);
                    break;
                default:
                    // Unknown tags go to skipUnknownField and the loop moves to the next header; a
                    // repeated tag keeps its last value.
                    ParcelHelper.skipUnknownField(in, header);
            }
        }
        ParcelHelper.ensureAtEnd(in, end);
        return new AccountResponse(version, binder, result, resolved, finished);
    }

    @Override
    public AccountResponse[] newArray(int size) {
        return new AccountResponse[size];
    }
}
