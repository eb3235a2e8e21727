/*
 * Immutable connection outcome: a version, an error code where 0 means success, an optional
 * resolution intent and a message. equals, hashCode and toString use the code, resolution and
 * message only. writeToParcel writes field 1 version, 2 code, 3 resolution and 4 message inside an
 * object header.
 */
package app.availability;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;
import support.util.ParcelHelper;

import java.util.Objects;

/**
 * Result of connecting to Google Play services: an error code (0 is success), an optional
 * resolution and message. Parcelled with the field ids ConnectionResultCreator reads.
 */
public final class ConnectionResult extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<ConnectionResult> CREATOR = new ConnectionResultCreator();
    /**
     * Shared success value with code 0, no resolution and no message.
     */
    public static final ConnectionResult RESULT_SUCCESS = new ConnectionResult(0, null, null);
    public final int versionCode;
    public final int errorCode;
    public final PendingIntent resolution;
    public final String errorMessage;

    public ConnectionResult(int versionCode, int errorCode, PendingIntent resolution, String errorMessage) {
        this.versionCode = versionCode;
        this.errorCode = errorCode;
        this.resolution = resolution;
        this.errorMessage = errorMessage;
    }

    public ConnectionResult(int errorCode, PendingIntent resolution, String errorMessage) {
        // Results built without a version get version 1.
        this(1, errorCode, resolution, errorMessage);
    }

    public boolean isSuccess() {
        return this.errorCode == 0;
    }

    public boolean hasResolution() {
        // A resolution on a success is ignored. Code 0 with an intent still returns false.
        return this.errorCode != 0 && this.resolution != null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectionResult)) {
            return false;
        }
        ConnectionResult result = (ConnectionResult) other;
        // versionCode is left out, so results that differ only in version are equal.
        return this.errorCode == result.errorCode && Objects.equals(this.resolution, result.resolution) && Objects.equals(this.errorMessage, result.errorMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.errorCode, this.resolution, this.errorMessage);
    }

    @Override
    public String toString() {
        return ParcelHelper.toStringHelper(this).add("statusCode", this.errorCode).add("resolution", this.resolution).add("message", this.errorMessage).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header start is kept so finishObjectHeader can fill in the written length after the
        // fields.
        int start = ParcelHelper.beginObjectHeader(dest);
        ParcelHelper.writeInt(dest, 1, this.versionCode);
        ParcelHelper.writeInt(dest, 2, this.errorCode);
        ParcelHelper.writeParcelable(dest, 3, this.resolution, flags, false);
        ParcelHelper.writeString(dest, 4, this.errorMessage, false);
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
