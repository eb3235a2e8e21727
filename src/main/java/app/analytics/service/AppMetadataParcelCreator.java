/*
 * Decodes an AppMetadataParcel from the layout its writeToParcel produces. It reads the object
 * header to get the end position, then loops. Each field header int picks a case by id, the
 * matching ParcelHelper reader consumes the value, and unknown ids are skipped. Fields that never
 * appear keep the local defaults set below. After the position check, the values go to the
 * constructor that stores them without checks.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class AppMetadataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        ArrayList<String> readList;
        // The returned offset marks the end of this object, and fields are read until the position
        // reaches it.
        int end = ParcelHelper.readObjectHeader(parcel);
        // Long and string fields start at 0 and null. For example, a parcel carrying only ids 2
        // and 22 gives firstOpenTime 0 and packageName null.
        long longField22 = 0;
        long longField6 = 0;
        long longField7 = 0;
        long longField13 = 0;
        long longField14 = 0;
        String stringField2 = null;
        String stringField3 = null;
        String stringField4 = null;
        String stringField5 = null;
        String stringField8 = null;
        String stringField12 = null;
        String stringField19 = null;
        Boolean boolField21 = null;
        ArrayList<String> listField23 = null;
        // Field 11 defaults to -2147483648, not 0, when the parcel omits it.
        long longField11 = -2147483648L;
        // sampleRate falls back to 0 when field 15 is missing.
        int intField15 = 0;
        // Fields 9, 16 and 17 default to true and 10 and 18 to false when absent. Changing these
        // defaults changes the result for every parcel that omits them.
        boolean boolField9 = true;
        boolean boolField10 = false;
        boolean boolField16 = true;
        boolean boolField17 = true;
        boolean boolField18 = false;
        while (parcel.dataPosition() < end) {
            // One header int is consumed before each value, and that header is handed to the
            // reader for the case it selects.
            int header = parcel.readInt();
            // The low 16 bits are the field id. Ids 1 and 20 have no case, so they fall to the
            // default branch and are skipped.
            switch (65535 & header) {
                // Each case simply assigns, so if an id appears twice the later value replaces the
                // earlier one.
                case 2:
                    stringField2 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 3:
                    // Field 3 is stored as read, so an empty instance id stays empty here rather
                    // than becoming null as in the first constructor.
                    stringField3 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 4:
                    stringField4 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 5:
                    stringField5 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 6:
                    longField6 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 7:
                    longField7 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 8:
                    stringField8 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 9:
                    boolField9 = ParcelHelper.readBooleanField(parcel, header);
                    break;
                case 10:
                    boolField10 = ParcelHelper.readBooleanField(parcel, header);
                    break;
                case 11:
                    // A present field 11 replaces the -2147483648 fallback with the written long.
                    longField11 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 12:
                    stringField12 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 13:
                    longField13 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 14:
                    longField14 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 15:
                    intField15 = ParcelHelper.readIntField(parcel, header);
                    break;
                case 16:
                    boolField16 = ParcelHelper.readBooleanField(parcel, header);
                    break;
                case 17:
                    boolField17 = ParcelHelper.readBooleanField(parcel, header);
                    break;
                case 18:
                    boolField18 = ParcelHelper.readBooleanField(parcel, header);
                    break;
                case 19:
                    stringField19 = ParcelHelper.readStringField(parcel, header);
                    break;
                case 21:
                    // Field 21 is a nullable Boolean written as a 4-byte int. Size 0 yields null,
                    // and any nonzero int reads as true.
                    int boolSize = ParcelHelper.readSizeField(parcel, header);
                    if (boolSize == 0) {
                        boolField21 = null;
                        break;
                    } else {
                        // Checks the declared size against 4 before the int is read.
                        ParcelHelper.validateFieldSize(parcel, boolSize, 4);
                        // For example, a written 1 gives TRUE and a written 0 gives FALSE.
                        boolField21 = Boolean.valueOf(parcel.readInt() != 0);
                        break;
                    }
                case 22:
                    longField22 = ParcelHelper.readLongField(parcel, header);
                    break;
                case 23:
                    int listSize = ParcelHelper.readSizeField(parcel, header);
                    // The start is saved so the cursor can be set exactly listSize bytes past it,
                    // whatever the list reader consumed.
                    int dataPosition = parcel.dataPosition();
                    // Size 0 yields a null list, not an empty one.
                    if (listSize == 0) {
                        readList = null;
                    } else {
                        ArrayList<String> strings = parcel.createStringArrayList();
                        parcel.setDataPosition(dataPosition + listSize);
                        readList = strings;
                    }
                    listField23 = readList;
                    break;
                default:
                    // Ids above 23 also land here and are skipped.
                    ParcelHelper.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Compares the final position with end once the loop stops.
        ParcelHelper.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, from 2 to 23 with 20 absent. A new field must be
        // inserted in matching order.
        return new AppMetadataParcel(stringField2, stringField3, stringField4, stringField5, longField6, longField7, stringField8, boolField9, boolField10, longField11, stringField12, longField13, longField14, intField15, boolField16, boolField17, boolField18, stringField19, boolField21, longField22, listField23);
    }

    @Override
    public final Object[] newArray(int size) {
        // Parcelable.Creator uses this to make typed arrays; every slot starts as null.
        return new AppMetadataParcel[size];
    }
}
