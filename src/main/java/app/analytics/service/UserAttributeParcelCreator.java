/*
 * Rebuilds a UserAttributeParcel from a parcel laid out as a framed object. It reads tagged fields
 * until the frame ends, keeps each by its id from 1 to 8, and passes them to the constructor in id
 * order. Fields 4, 5 and 8 are nullable numbers; the others are strings or primitives. newArray
 * gives the typed array that Parcelable.Creator requires.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAttributeParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned offset marks the end of this object, and the loop below reads fields until
        // the position reaches it.
        int end = ParcelHelper.readObjectHeader(parcel);
        String stringField2 = null;
        Long longField4 = null;
        Float floatField5 = null;
        String stringField6 = null;
        String stringField7 = null;
        Double doubleField8 = null;
        // The primitive fields 1 and 3 stay 0 if the parcel omits them. The boxed fields stay
        // null.
        long longField3 = 0;
        int intField1 = 0;
        // Fields may arrive in any order; a repeated id overwrites the earlier value, since each
        // case just reassigns.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id. The full header is passed on to each
            // reader.
            switch (65535 & header) {
                case 1:
                    intField1 = ParcelHelper.readIntField(parcel, header);
                    break;
                case 2:
                    stringField2 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 3:
                    longField3 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 4:
                    int longSize = ParcelHelper.readSizeField(parcel, header);
                    // A zero size means the field was written as null, so the value stays null
                    // rather than becoming 0.
                    if (longSize == 0) {
                        longField4 = null;
                        break;
                    } else {
                        // Checks the declared size against 8, the width of a long, before reading
                        // the value.
                        ParcelHelper.validateFieldSize(parcel, longSize, 8);
                        longField4 = Long.valueOf(parcel.readLong());
                        break;
                    }
                case 5:
                    // Handled like field 4, but checked against 4 bytes, the width of a float.
                    int floatSize = ParcelHelper.readSizeField(parcel, header);
                    if (floatSize == 0) {
                        floatField5 = null;
                        break;
                    } else {
                        ParcelHelper.validateFieldSize(parcel, floatSize, 4);
                        floatField5 = Float.valueOf(parcel.readFloat());
                        break;
                    }
                case 6:
                    // Fields 2, 6 and 7 are strings read the same way; each stays null if absent.
                    stringField6 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 7:
                    stringField7 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 8:
                    // Handled like field 4, with a width of 8 bytes for a double.
                    int doubleSize = ParcelHelper.readSizeField(parcel, header);
                    if (doubleSize == 0) {
                        doubleField8 = null;
                        break;
                    } else {
                        ParcelHelper.validateFieldSize(parcel, doubleSize, 8);
                        doubleField8 = Double.valueOf(parcel.readDouble());
                        break;
                    }
                // Unknown ids are skipped, so parcels that carry extra fields still parse.
                default:
                    ParcelHelper.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Runs after the last field, so the position is checked against the frame's end before the
        // object is built.
        ParcelHelper.ensureAtEnd(parcel, end);
        // The arguments follow field ids 1 to 8; reordering them would swap values of the same
        // type, such as the strings 2, 6 and 7, without any compile error.
        return new UserAttributeParcel(intField1, stringField2, longField3, longField4, floatField5, stringField6, stringField7, doubleField8);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a UserAttributeParcel array of the given size, with every entry null.
        return new UserAttributeParcel[size];
    }
}
