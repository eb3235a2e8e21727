package api.client;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str;
        int end = ParcelHelper.validateObjectHeader(parcel);
        int i = 0;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header select the field: 1 is the int, 2 the string, and
            // others are skipped.
            int i2 = 65535 & readInt;
            if (i2 == 1) {
                i = ParcelHelper.readInt(parcel, readInt);
            } else if (i2 != 2) {
                str = str2;
                ParcelHelper.skipUnknownField(parcel, readInt);
                str2 = str;
            } else {
                str = ParcelHelper.readString(parcel, readInt);
                str2 = str;
            }
        }
        // Absent fields stay 0 and null. The reader must end exactly at the object's end.
        ParcelHelper.ensureAtEnd(parcel, end);
        return new Scope(i, str2);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Scope[size];
    }
}
