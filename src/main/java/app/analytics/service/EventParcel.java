/*
 * One event held for parceling: its name, parameters, origin and time, each written under its id
 * between an opened and a closed object header. EventParcelCreator reads the same ids back, and
 * ActivityTracker builds these from logged events.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One event: its name, parameters, origin and time, as fields 2 to 5 (read by EventParcelCreator).
 */
public final class EventParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventParcel> CREATOR = new EventParcelCreator();

    public final String name;
    public final EventParams params;
    public final String origin;
    public final long time;

    public EventParcel(String name, EventParams params, String origin, long time) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.time = time;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelHelper.beginObjectHeader(parcel);
        ParcelHelper.writeString(parcel, 2, this.name, false);
        // params is written as a nested object under id 3, and the caller's flags are passed along
        // with it.
        ParcelHelper.writeParcelable(parcel, 3, this.params, flags, false);
        ParcelHelper.writeString(parcel, 4, this.origin, false);
        ParcelHelper.writeLong(parcel, 5, this.time);
        ParcelHelper.finishObjectHeader(parcel, header);
    }
}
