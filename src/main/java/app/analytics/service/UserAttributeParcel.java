/*
 * Carries one user attribute across a Parcel: a name, timestamp, origin and a value held in a
 * Long, Double or String field. Constructors normalize their input into these fields, including a
 * type-1 form whose Float value is widened to Double. writeToParcel emits each field under its
 * numbered tag inside a header. getValue reads the value back in a fixed priority order.
 */
package app.analytics.service;

import support.util.ParcelHelper;
import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeParcelCreator();
    public final int type;
    public final String name;
    public final Long longValue;
    public final Double doubleValue;
    public final String stringValue;
    public final String origin;
    public final long timestamp;

    /**
     * Takes every field explicitly; for type 1 the double slot comes from floatValue and the
     * doubleValue argument is ignored, so a Float 2.5f becomes Double 2.5.
     */
    public UserAttributeParcel(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // Type 1 parcels carry the numeric value as a Float
        if (type == 1) {
            this.doubleValue = floatValue != null ? Double.valueOf(floatValue.doubleValue()) : null;
        } else {
            this.doubleValue = doubleValue;
        }
        this.stringValue = stringValue;
        this.origin = origin;
    }

    /**
     * Copies name, timestamp, value and origin from an event record, so its value must be null,
     * Long, String or Double, or the delegated constructor throws.
     */
    public UserAttributeParcel(EventRecord eventRecord) {
        this(eventRecord.name, eventRecord.timestamp, eventRecord.value, eventRecord.origin);
    }

    public UserAttributeParcel(String str, long j, Object obj, String str2) {
        ParcelHelper.checkNotEmpty(str);
        this.type = 2;
        this.name = str;
        this.timestamp = j;
        this.origin = str2;
        // A non-null value sets exactly one of the three value fields, and null leaves all three
        // null; Integer or Float objects reach the exception below.
        if (obj == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (obj instanceof Long) {
            this.longValue = (Long) obj;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (obj instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) obj;
        } else if (obj instanceof Double) {
            this.longValue = null;
            this.doubleValue = (Double) obj;
            this.stringValue = null;
        } else {
            throw new IllegalArgumentException("User attribute given of un-supported type");
        }
    }

    public UserAttributeParcel(String str, long j, String str2) {
        ParcelHelper.checkNotEmpty(str);
        this.type = 2;
        this.name = str;
        this.timestamp = 0;
        this.longValue = null;
        this.doubleValue = null;
        this.stringValue = null;
        this.origin = null;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int headerPosition = ParcelHelper.beginHeader(parcel);
        ParcelHelper.writeInt(parcel, 1, this.type);
        ParcelHelper.writeString(parcel, 2, this.name, false);
        ParcelHelper.writeLong(parcel, 3, this.timestamp);
        // Long and Double fields are written only when present, each as an 8-byte field under its
        // tag, so absent values add nothing to the parcel.
        if (this.longValue != null) {
            ParcelHelper.writeHeader(parcel, 4, 8);
            parcel.writeLong(this.longValue.longValue());
        }
        ParcelHelper.writeString(parcel, 6, this.stringValue, false);
        ParcelHelper.writeString(parcel, 7, this.origin, false);
        if (this.doubleValue != null) {
            ParcelHelper.writeHeader(parcel, 8, 8);
            parcel.writeDouble(this.doubleValue.doubleValue());
        }
        ParcelHelper.finishHeader(parcel, headerPosition);
    }

    /**
     * Returns the first non-null of the long, double and string fields, so when several are set,
     * long wins over double and double over string.
     */
    public final Object getValue() {
        if (this.longValue != null) {
            return this.longValue;
        }
        if (this.doubleValue != null) {
            return this.doubleValue;
        }
        if (this.stringValue != null) {
            return this.stringValue;
        }
        return null;
    }
}
