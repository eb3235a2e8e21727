/*
 * A parcelable record of one conditional user property: its name, origin and value, creation time,
 * active state, a trigger event name with its parameters and timeout, a time to live, and event
 * parameters for the time-to-live and expired cases. It is built either from explicit values or as
 * a copy of another record. writeToParcel serializes each field under a fixed numeric id, and
 * reading it back goes through the CREATOR. All fields are public and mutable, so any holder can
 * change a record after it is built.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalProperty extends AbstractSafeParcelable {

    /**
     * Reconstructs records from a parcel; it has to read fields under the same ids that
     * writeToParcel uses below.
     */
    public static final Parcelable.Creator<ConditionalProperty> CREATOR = new ConditionalPropertyCreator();

    public long creationTime;
    public boolean active;
    public String triggerEventName;
    public EventParcel triggerParams;
    public long triggerTimeout;
    public String name;
    public String origin;
    public UserAttributeParcel value;
    public long timeToLive;
    public EventParcel timeToLiveParams;
    public EventParcel expiredEventParams;

    /**
     * Shallow copy: value and the three EventParcel fields are shared with the source, not
     * duplicated. A null source is rejected before any field is read.
     */
    public ConditionalProperty(ConditionalProperty record) {
        ParcelHelper.checkNotNull(record);
        this.name = record.name;
        this.origin = record.origin;
        this.value = record.value;
        this.creationTime = record.creationTime;
        this.active = record.active;
        this.triggerEventName = record.triggerEventName;
        this.triggerParams = record.triggerParams;
        this.triggerTimeout = record.triggerTimeout;
        this.timeToLiveParams = record.timeToLiveParams;
        this.timeToLive = record.timeToLive;
        this.expiredEventParams = record.expiredEventParams;
    }

    /**
     * Stores every argument as given, with no null checks, unlike the copy constructor.
     */
    public ConditionalProperty(final String name, final String origin, final UserAttributeParcel value, final long creationTime, final boolean active, final String triggerEventName, final EventParcel triggerParams, final long triggerTimeout, final EventParcel timeToLiveParams, final long timeToLive, final EventParcel expiredEventParams) {
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.creationTime = creationTime;
        this.active = active;
        this.triggerEventName = triggerEventName;
        this.triggerParams = triggerParams;
        this.triggerTimeout = triggerTimeout;
        this.timeToLiveParams = timeToLiveParams;
        this.timeToLive = timeToLive;
        this.expiredEventParams = expiredEventParams;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The value returned here has to be passed to finishObjectHeader once the last field has
        // been written.
        final int header = ParcelHelper.beginObjectHeader(parcel);
        // Each field is written under its own id, 2 to 12. Changing or reusing an id breaks
        // reading of parcels produced with the old layout.
        ParcelHelper.writeString(parcel, 2, name, false);
        ParcelHelper.writeString(parcel, 3, origin, false);
        ParcelHelper.writeParcelable(parcel, 4, value, flags, false);
        ParcelHelper.writeLong(parcel, 5, creationTime);
        ParcelHelper.writeBoolean(parcel, 6, active);
        ParcelHelper.writeString(parcel, 7, triggerEventName, false);
        ParcelHelper.writeParcelable(parcel, 8, triggerParams, flags, false);
        ParcelHelper.writeLong(parcel, 9, triggerTimeout);
        ParcelHelper.writeParcelable(parcel, 10, timeToLiveParams, flags, false);
        ParcelHelper.writeLong(parcel, 11, timeToLive);
        ParcelHelper.writeParcelable(parcel, 12, expiredEventParams, flags, false);
        ParcelHelper.finishObjectHeader(parcel, header);
    }
}
