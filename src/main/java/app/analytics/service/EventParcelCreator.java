package app.analytics.service;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads one CachedResponse from the parcel. Fields may come in any order; any field that is absent
 * keeps its default of null or 0.
 */
public final class EventParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String firstNonEmpty = null;
        long secondPart = 0;
        int readHeader = ParcelHelper.readHeader(parcel);
        String string = null;
        RequestInfo requestInfo = null;

        // readHeader is an end position in the parcel, so the loop reads fields until every one up
        // to it is consumed.
        while (parcel.dataPosition() < readHeader) {
            int intValue = parcel.readInt();
            // The low 16 bits of the field header hold the field id
            switch (65535 & intValue) {
                case 2:
                    firstNonEmpty = ParcelHelper.readString(parcel, intValue);
                    break;
                case 3:
                    requestInfo = ParcelHelper.readParcelable(parcel, intValue, RequestInfo.CREATOR);
                    break;
                case 4:
                    string = ParcelHelper.readString(parcel, intValue);
                    break;
                case 5:
                    secondPart = ParcelHelper.readLong(parcel, intValue);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so extra fields do not
                    // stop parsing.
                    ParcelHelper.skipUnknownField(parcel, intValue);
                    break;
            }
        }
        ParcelHelper.ensureAtEnd(parcel, readHeader);
        return new CachedResponse(firstNonEmpty, requestInfo, string, secondPart);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CachedResponse[size];
    }
}
