/*
 * Rebuilds a Feature from a parcel by reading the object header, then field records until its end.
 * Each field is dispatched on its id, and unknown ids are skipped. Fields left unread keep their
 * defaults: null name, versionCode 0 and version -1.
 */
package app.availability;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads an Feature using the same header and field layout as ConnectionResultCreator.
 */
public final class FeatureCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel in) {
        // The returned position marks where this object's fields stop.
        int end = ParcelHelper.readHeaderEnd(in);

        String name = null;
        int versionCode = 0;
        // Defaults to -1 when field 3 is absent, which keeps a missing version apart from a
        // stored zero.
        long version = -1L;

        while (in.dataPosition() < end) {
            int param = in.readInt();
            // The low 16 bits hold the field id, and the full header word goes to the reader.
            switch (param & 0xFFFF) {
                case 1:
                    name = ParcelHelper.readString(in, param);
                    break;
                case 2:
                    versionCode = ParcelHelper.readInt(in, param);
                    break;
                case 3:
                    version = ParcelHelper.readLong(in, param);
                    break;
                default:
                    // Unknown ids are skipped, so fields this reader does not know leave the known
                    // ones intact.
                    ParcelHelper.skipUnknownField(in, param);
                    break;
            }
        }

        // Runs after the loop, so skipped fields also count toward reaching the end.
        ParcelHelper.ensureAtEnd(in, end);

        return new Feature(name, versionCode, version);
    }

    @Override
    public final Object[] newArray(int size) {
        // Typed array, so parcel code can hold Feature elements.
        return new Feature[size];
    }

}
