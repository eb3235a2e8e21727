/*
 * Mirrors EventParcel.writeToParcel. Ids 2 to 5 map to name, params, origin and time, with params
 * decoded by EventParams.CREATOR, and the locals then go to the EventParcel constructor.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads one EventParcel from the parcel. Fields may come in any order; any field that is absent
 * keeps its default of null or 0.
 */
public final class EventParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // For example, a parcel carrying only id 5 yields an event whose name, params and origin
        // are all null.
        String name = null;
        long time = 0;
        int readHeader = ParcelHelper.readHeader(parcel);
        String origin = null;
        EventParams params = null;

        // readHeader is an end position in the parcel, so the loop reads fields until every one up
        // to it is consumed.
        while (parcel.dataPosition() < readHeader) {
            int intValue = parcel.readInt();
            // The low 16 bits of the field header hold the field id
            switch (65535 & intValue) {
                case 2:
                    // Each case simply assigns, so if an id repeats, the later value overwrites
                    // the earlier one.
                    name = ParcelHelper.readString(parcel, intValue);
                    break;
                case 3:
                    params = ParcelHelper.readParcelable(parcel, intValue, EventParams.CREATOR);
                    break;
                case 4:
                    origin = ParcelHelper.readString(parcel, intValue);
                    break;
                case 5:
                    time = ParcelHelper.readLong(parcel, intValue);
                    break;
                default:
                    // Unknown field ids are skipped rather than rejected, so extra fields do not
                    // stop parsing.
                    ParcelHelper.skipUnknownField(parcel, intValue);
                    break;
            }
        }
        // Compares the final position with readHeader before the object is built.
        ParcelHelper.ensureAtEnd(parcel, readHeader);
        return new EventParcel(name, params, origin, time);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcelable.Creator uses this to make typed arrays; every slot starts as null.
        return new EventParcel[size];
    }
}
