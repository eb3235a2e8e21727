/*
 * Wraps one Bundle for parceling. writeToParcel puts it as field 2 inside an object header.
 * CREATOR reads fields up to the header's end, keeps field 2 and skips any other id.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The parameters of an event, as field 2.
 */
public final class EventParams extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventParams> CREATOR = new Parcelable.Creator<EventParams>() {
        @Override
        public EventParams createFromParcel(Parcel parcel) {
            int end = ParcelHelper.readHeader(parcel);
            Bundle params = null;
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                if ((0xFFFF & header) == 2) {
                    // If field 2 appears twice, the later bundle wins. If it never appears, params
                    // stays null.
                    params = ParcelHelper.readBundle(parcel, header);
                } else {
                    // Other ids are skipped, so extra fields from another writer don't stop the
                    // decode.
                    ParcelHelper.skipUnknownField(parcel, header);
                }
            }
            ParcelHelper.ensureAtEnd(parcel, end);
            return new EventParams(params);
        }

        @Override
        public EventParams[] newArray(int size) {
            return new EventParams[size];
        }
    };

    public final Bundle params;

    public EventParams(Bundle params) {
        this.params = params;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelHelper.beginObjectHeader(parcel);
        ParcelHelper.writeBundle(parcel, 2, this.params, false);
        // Closing the header after the single field records the object's length, which the reader
        // uses as its end.
        ParcelHelper.finishObjectHeader(parcel, header);
    }
}
