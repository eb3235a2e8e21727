/*
 * Combines checks that throw the matching standard exceptions with a SafeParcel codec whose reader
 * and writer must agree field by field. A writer calls beginObjectHeader, writes each field under
 * its id, then calls finishObjectHeader with the returned start. A reader gets the object's end
 * from readHeaderEnd, consumes each field's header through a typed reader or skipUnknownField, and
 * then calls ensureAtEnd. Every typed reader first takes the field's size through readSize, so
 * afterwards the position sits on the next header. The analytics helpers at the end share no state
 * with the codec.
 */
package support.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserManager;
import android.text.TextUtils;

import app.common.internal.safeparcel.base.ParcelException;
import app.common.internal.service.ToStringHelper;

import java.util.Objects;

/**
 * The one preconditions helper and SafeParcel reader/writer of the library.
 *
 * Wire format: every field starts with an int header {@code (size << 16) | id}, the id in the low
 * 16 bits. A size of 0xFFFF or more is written as {@code 0xFFFF0000 | id} followed by an int size;
 * fields whose size is only known afterwards (strings, parcelables, the object itself) always use
 * that long form, so their size can be filled in when they are finished. An object starts with a
 * long-form header of id {@link #OBJECT_HEADER}; its size is the length of its fields.
 */
public final class ParcelHelper {
    /**
     * Only the low 16 bits of an object's header are compared with this id; the upper half holds
     * the size or the long-form marker.
     */
    public static final int OBJECT_HEADER = 0x4F42;

    private ParcelHelper() {
    }

    // ---- preconditions

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    /**
     * String.valueOf is applied only on failure; a null message gives the text "null".
     */
    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    public static String checkNotEmpty(String str) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one throws.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return str;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Throws unless called on the thread of the handler's looper. */
    public static void checkHandlerThread(Handler handler, String message) {
        // Loopers are compared by identity; a thread without a looper gets null from myLooper and
        // always fails.
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException(message);
        }
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls are equal; a null and a non-null value are not.
        return Objects.equals(a, b);
    }

    public static ToStringHelper toStringHelper(Object target) {
        return new ToStringHelper(target, null);
    }

    /** True when this user may not install apps, so no store can be sent to. */
    public static boolean isRestrictedDevice(Context context) {
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // A missing UserManager service gives false, which means unrestricted.
        return userManager != null && userManager.getUserRestrictions().getBoolean(UserManager.DISALLOW_INSTALL_APPS);
    }

    // ---- reader

    /** Reads the object header and returns the position where the object's fields end. */
    public static int readHeaderEnd(Parcel parcel) {
        int header = parcel.readInt();
        // The size is read before the id is checked, because a long-form header is followed by its
        // size int, which must be consumed to reach the fields.
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // Only the id half is compared; beginObjectHeader always writes the long form, so its
        // upper half is 0xFFFF.
        if ((header & 0xFFFF) != OBJECT_HEADER) {
            throw new ParcelException("Expected object header, got 0x" + Integer.toHexString(header), parcel);
        }
        int end = start + size;
        // This rejects negative sizes and objects that run past the parcel's data. Example: start
        // 8 and size 40 in a 44-byte parcel give end 48, which throws.
        if (size < 0 || end > parcel.dataSize()) {
            throw new ParcelException("Bad object size start=" + start + " end=" + end, parcel);
        }
        return end;
    }

    /**
     * This method and the three below all delegate to readHeaderEnd and behave the same.
     */
    public static int validateObjectHeader(Parcel parcel) {
        return readHeaderEnd(parcel);
    }

    public static int readObjectHeader(Parcel parcel) {
        return readHeaderEnd(parcel);
    }

    public static int validateHeader(Parcel parcel) {
        return readHeaderEnd(parcel);
    }

    public static int readHeader(Parcel parcel) {
        return readHeaderEnd(parcel);
    }

    /** The size of the field whose header was just read. */
    public static int readSize(Parcel parcel, int header) {
        // Example: header 0x00080005 has upper half 0x0008, so the size is 8 and nothing more is
        // read. Header 0xFFFF0005 means the size is the next int. Only the long form consumes that
        // extra int, so the marker must be checked before anything else is read.
        return (header & 0xFFFF0000) != 0xFFFF0000 ? (header >>> 16) : parcel.readInt();
    }

    public static int readSizeField(Parcel parcel, int header) {
        return readSize(parcel, header);
    }

    public static void validateFieldSize(Parcel parcel, int size, int expected) {
        if (size != expected) {
            throw new ParcelException("Expected size " + expected + " got " + size, parcel);
        }
    }

    /**
     * A fixed-width field must declare exactly its payload size: 4 for int and boolean, 8 for
     * long. Any other size throws ParcelException before the value is read.
     */
    private static void readFixedSize(Parcel parcel, int header, int expected) {
        validateFieldSize(parcel, readSize(parcel, header), expected);
    }

    public static int readInt(Parcel parcel, int header) {
        readFixedSize(parcel, header, 4);
        return parcel.readInt();
    }

    public static int readIntField(Parcel parcel, int header) {
        return readInt(parcel, header);
    }

    public static long readLong(Parcel parcel, int header) {
        readFixedSize(parcel, header, 8);
        return parcel.readLong();
    }

    public static long readLongField(Parcel parcel, int header) {
        return readLong(parcel, header);
    }

    public static boolean readBoolean(Parcel parcel, int header) {
        readFixedSize(parcel, header, 4);
        return parcel.readInt() != 0;
    }

    public static boolean readBooleanField(Parcel parcel, int header) {
        return readBoolean(parcel, header);
    }

    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // Size 0 is what writeNull writes for a null value, so it reads back as null with no
        // payload to skip.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumping to start + size, instead of relying on where readString stopped, keeps the
        // reader aligned on the next header even if the payload holds padding or trailing bytes.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static String readStringField(Parcel parcel, int header) {
        return readString(parcel, header);
    }

    public static IBinder readIBinder(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        IBinder value = parcel.readStrongBinder();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static Bundle readBundle(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        Bundle value = parcel.readBundle();
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // The creator reads from the current position. The jump that follows discards anything it
        // left unread, or moves back if it read past the field.
        T value = creator.createFromParcel(parcel);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static <T> T[] createTypedArray(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        if (size == 0) {
            return null;
        }
        // parcel.createTypedArray reads the layout that parcel.writeTypedArray produces, which is
        // what writeParcelableArray writes.
        T[] value = parcel.createTypedArray(creator);
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipUnknownField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Lets a reader pass over field ids it does not handle, using only the size taken from the
        // header.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    public static void skipField(Parcel parcel, int header) {
        skipUnknownField(parcel, header);
    }

    /** Throws unless reading stopped exactly at the object's end. */
    public static void ensureAtEnd(Parcel parcel, int end) {
        // Any position other than end throws, whether reading stopped before it or went past it.
        if (parcel.dataPosition() != end) {
            throw new ParcelException("Overread allowed size end=" + end, parcel);
        }
    }

    // ---- writer

    /** Writes a field header of a known size. */
    public static void writeHeader(Parcel parcel, int id, int size) {
        // 0xFFFF itself takes the long form, because a short header with size 0xFFFF would have
        // upper half 0xFFFF, which readSize takes as the long-form marker. Example: id 3 with size
        // 4 writes 0x00040003; size 70000 writes 0xFFFF0003 and then 70000.
        if (size >= 0xFFFF) {
            parcel.writeInt(0xFFFF0000 | id);
            parcel.writeInt(size);
        } else {
            parcel.writeInt((size << 16) | id);
        }
    }

    /** Starts a field whose size is filled in by {@link #finishVariableData}; returns its data start. */
    public static int beginVariableData(Parcel parcel, int id) {
        parcel.writeInt(0xFFFF0000 | id);
        // Writes a placeholder size of 0. The returned position lies just after it, and
        // finishVariableData uses that to find the placeholder at start - 4.
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the size of the field or object begun at {@code start}. */
    public static void finishVariableData(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // Example: a field begun at start 12 whose payload ends at 40 gets size 28 written at
        // position 8, and writing resumes at 40. Nested fields work because each one keeps its own
        // start.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    /**
     * The object header is the same long-form variable field, with OBJECT_HEADER as its id;
     * beginHeader and both finish methods delegate the same way.
     */
    public static int beginObjectHeader(Parcel parcel) {
        return beginVariableData(parcel, OBJECT_HEADER);
    }

    public static int beginHeader(Parcel parcel) {
        return beginObjectHeader(parcel);
    }

    public static void finishObjectHeader(Parcel parcel, int start) {
        finishVariableData(parcel, start);
    }

    public static void finishHeader(Parcel parcel, int start) {
        finishVariableData(parcel, start);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value);
    }

    public static void writeLong(Parcel parcel, int id, long value) {
        writeHeader(parcel, id, 8);
        parcel.writeLong(value);
    }

    /**
     * A boolean takes a 4-byte int so that readBoolean's fixed size of 4 matches it.
     */
    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        writeHeader(parcel, id, 4);
        parcel.writeInt(value ? 1 : 0);
    }

    /** A null value writes an empty field when {@code writeNull}, else nothing. */
    private static boolean writeNull(Parcel parcel, int id, Object value, boolean writeNull) {
        // Returns true for any null value, whatever the flag, so callers never write a payload for
        // null. With the flag off, the field is absent and the reader never meets its id.
        if (value == null && writeNull) {
            writeHeader(parcel, id, 0);
        }
        return value == null;
    }

    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (!writeNull(parcel, id, value, writeNull)) {
            int start = beginVariableData(parcel, id);
            parcel.writeString(value);
            finishVariableData(parcel, start);
        }
    }

    public static void writeIBinder(Parcel parcel, int id, IBinder value, boolean writeNull) {
        if (!writeNull(parcel, id, value, writeNull)) {
            int start = beginVariableData(parcel, id);
            parcel.writeStrongBinder(value);
            finishVariableData(parcel, start);
        }
    }

    public static void writeBundle(Parcel parcel, int id, Bundle value, boolean writeNull) {
        if (!writeNull(parcel, id, value, writeNull)) {
            int start = beginVariableData(parcel, id);
            parcel.writeBundle(value);
            finishVariableData(parcel, start);
        }
    }

    /**
     * flags go straight to the value's writeToParcel; a null value never gets there because
     * writeNull returns true first.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (!writeNull(parcel, id, value, writeNull)) {
            int start = beginVariableData(parcel, id);
            value.writeToParcel(parcel, flags);
            finishVariableData(parcel, start);
        }
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel, int id, T[] value, int flags, boolean writeNull) {
        if (!writeNull(parcel, id, value, writeNull)) {
            int start = beginVariableData(parcel, id);
            parcel.writeTypedArray(value, flags);
            finishVariableData(parcel, start);
        }
    }

    // analytics

    /** The name mapped to {@code name} ({@code mapped[i]} for {@code names[i]}), or null when none is. */
    public static String translateName(String name, String[] names, String[] mapped) {
        // The loop stops at the shorter array, so names without a mapping never match, and a null
        // name returns null at once. Example: names {a, b} with mapped {x, y} turn b into y.
        for (int i = 0; name != null && i < names.length && i < mapped.length; i++) {
            if (name.equals(names[i])) {
                return mapped[i];
            }
        }
        return null;
    }

    /** False when the app's manifest metadata sets firebase_analytics_collection_enabled to false. */
    public static boolean isMeasurementEnabled(Context context) {
        try {
            // Missing metadata counts as enabled, and so does metadata without the key; only an
            // explicit false disables collection.
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData;
            return metaData == null || metaData.getBoolean("firebase_analytics_collection_enabled", true);
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // If the package manager cannot find this app's own package, collection is treated as
            // disabled.
            return false;
        }
    }
}
