/*
 * Marker extending Parcelable for the safe-parcel types, carrying a sentinel string constant named
 * NULL.
 */
package app.common.internal.safeparcel.base;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
