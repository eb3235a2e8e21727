/*
 * Parcelable creator that rebuilds a Scope from a field-tagged parcel. It reads the object header
 * to find the end offset, then decodes fields until it reaches that offset: field 1 is the version
 * code, field 2 the URI string, and unknown ids are skipped. Absent fields keep 0 and null.
 * ensureAtEnd then checks that the read stopped on the end offset.
 */
package api.client;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.validateObjectHeader(parcel);
        int versionCode = 0;
        String uri = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int, so 0x00050002 selects field 2;
            // the full header is passed on to ParcelHelper.
            int fieldId = 65535 & readInt;
            if (fieldId == 1) {
                versionCode = ParcelHelper.readInt(parcel, readInt);
            } else if (fieldId != 2) {
                ParcelHelper.skipUnknownField(parcel, readInt);
            } else {
                uri = ParcelHelper.readString(parcel, readInt);
            }
        }
        ParcelHelper.ensureAtEnd(parcel, end);
        return new Scope(versionCode, uri);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
