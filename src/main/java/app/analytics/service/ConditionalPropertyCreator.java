package app.analytics.service;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalPropertyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // n is the end position of this object in the parcel. The loop reads field headers until
        // it reaches n.
        final int n = ParcelHelper.validateHeader(parcel);
        String string = null;
        String string2 = null;
        UserAttributeParcel userAttribute = null;
        long long1 = 0L;
        long long2 = 0L;
        String string3 = null;
        EventParcel triggerParams = null;
        EventParcel timeToLiveParams = null;
        long long3 = 0L;
        EventParcel expiredEventParams = null;
        boolean boolean1 = false;
        // Fields may come in any order. A field that never appears keeps its initial null, 0 or
        // false.
        while (parcel.dataPosition() < n) {
            final int n2 = parcel.readInt();
            // Only the low 16 bits select the field id. The whole header is passed on to each
            // reader.
            switch (0xFFFF & n2) {
                default: {
                    // Unknown ids are skipped, not rejected, so parcels with extra fields still
                    // decode.
                    ParcelHelper.skipField(parcel, n2);
                    continue;
                }
                case 2: {
                    string = ParcelHelper.readString(parcel, n2);
                    continue;
                }
                case 3: {
                    string2 = ParcelHelper.readString(parcel, n2);
                    continue;
                }
                case 4: {
                    userAttribute = ParcelHelper.readParcelable(parcel, n2, UserAttributeParcel.CREATOR);
                    continue;
                }
                case 5: {
                    long1 = ParcelHelper.readLong(parcel, n2);
                    continue;
                }
                case 6: {
                    boolean1 = ParcelHelper.readBoolean(parcel, n2);
                    continue;
                }
                case 7: {
                    string3 = ParcelHelper.readString(parcel, n2);
                    continue;
                }
                case 8: {
                    triggerParams = ParcelHelper.readParcelable(parcel, n2, EventParcel.CREATOR);
                    continue;
                }
                case 9: {
                    long2 = ParcelHelper.readLong(parcel, n2);
                    continue;
                }
                case 10: {
                    timeToLiveParams = ParcelHelper.readParcelable(parcel, n2, EventParcel.CREATOR);
                    continue;
                }
                case 11: {
                    long3 = ParcelHelper.readLong(parcel, n2);
                    continue;
                }
                case 12: {
                    expiredEventParams = ParcelHelper.readParcelable(parcel, n2, EventParcel.CREATOR);
                    continue;
                }
            }
        }
        ParcelHelper.ensureAtEnd(parcel, n);
        // Constructor arguments follow field ids 2 through 12 in order. A change to the field
        // numbering must be matched here.
        return new ConditionalProperty(string, string2, userAttribute, long1, boolean1, string3, triggerParams, long2, timeToLiveParams, long3, expiredEventParams);
    }

    @Override
    public final Object[] newArray(final int n) {
        // Required by Parcelable.Creator to build typed arrays.
        return new ConditionalProperty[n];
    }
}
