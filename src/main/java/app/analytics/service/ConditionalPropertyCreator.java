/*
 * Rebuilds a ConditionalProperty from a safe-parcel. The header gives the object's end, and each
 * field is read by id into a local. Nested UserAttributeParcel and EventParcel values are decoded
 * by their own CREATORs. Once the end is checked, the locals are passed to the constructor.
 */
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
        String name = null;
        String origin = null;
        UserAttributeParcel value = null;
        // Time fields default to 0 when absent. For example, a parcel with only ids 2 and 3 yields
        // creationTime, triggerTimeout and timeToLive all equal to 0.
        long creationTime = 0L;
        long triggerTimeout = 0L;
        String triggerEventName = null;
        EventParcel triggerParams = null;
        EventParcel timeToLiveParams = null;
        long timeToLive = 0L;
        EventParcel expiredEventParams = null;
        // active defaults to false, unlike the flags in AppMetadataParcelCreator, several of which
        // default to true.
        boolean active = false;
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
                    // Nothing follows the switch inside the loop, so continue acts like break and
                    // goes straight to the next position test.
                    continue;
                }
                case 2: {
                    name = ParcelHelper.readString(parcel, n2);
                    continue;
                }
                case 3: {
                    origin = ParcelHelper.readString(parcel, n2);
                    continue;
                }
                case 4: {
                    value = ParcelHelper.readParcelable(parcel, n2, UserAttributeParcel.CREATOR);
                    continue;
                }
                case 5: {
                    creationTime = ParcelHelper.readLong(parcel, n2);
                    continue;
                }
                case 6: {
                    // Field 6 is the boolean active, so the constructor receives it fifth, right
                    // after creationTime.
                    active = ParcelHelper.readBoolean(parcel, n2);
                    continue;
                }
                case 7: {
                    triggerEventName = ParcelHelper.readString(parcel, n2);
                    continue;
                }
                case 8: {
                    // Ids 8, 10 and 12 all decode an EventParcel, so only the id tells the
                    // trigger, time-to-live and expired parameters apart. Swapping the ids would
                    // silently swap those values.
                    triggerParams = ParcelHelper.readParcelable(parcel, n2, EventParcel.CREATOR);
                    continue;
                }
                case 9: {
                    triggerTimeout = ParcelHelper.readLong(parcel, n2);
                    continue;
                }
                case 10: {
                    timeToLiveParams = ParcelHelper.readParcelable(parcel, n2, EventParcel.CREATOR);
                    continue;
                }
                case 11: {
                    timeToLive = ParcelHelper.readLong(parcel, n2);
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
        return new ConditionalProperty(name, origin, value, creationTime, active, triggerEventName, triggerParams, triggerTimeout, timeToLiveParams, timeToLive, expiredEventParams);
    }

    @Override
    public final Object[] newArray(final int n) {
        // Required by Parcelable.Creator to build typed arrays.
        return new ConditionalProperty[n];
    }
}
