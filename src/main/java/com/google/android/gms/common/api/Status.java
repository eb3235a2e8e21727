/*
 * Immutable call outcome holding a code, an optional message and an optional resolution
 * PendingIntent. The shorter constructors fill in version 1 and a null resolution, and
 * Status(code) also a null message. CREATOR reads it back through StatusCreator.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import api.client.StatusCreator;
import app.common.internal.safeparcel.base.AbstractSafeParcelable;
import support.util.ParcelHelper;

/**
 * Outcome of an API call: a status code (0 or less is success), a message and an optional
 * resolution. Parcelled with field ids 1 code, 2 message, 3 resolution, 1000 version.
 */
public final class Status extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Status> CREATOR = new StatusCreator();
    public final int versionCode;
    /** The status code. */
    public final int statusCode;
    /** The status message, or null. */
    public final String statusMessage;
    public final PendingIntent resolution;

    public Status(int versionCode, int code, String message, PendingIntent resolution) {
        this.versionCode = versionCode;
        this.statusCode = code;
        this.statusMessage = message;
        this.resolution = resolution;
    }

    public Status(int code, String message) {
        this(1, code, message, null);
    }

    public Status(int code) {
        this(code, null);
    }

    /** True for a successful status. */
    public final boolean isSuccess() {
        // Success is any code at or below zero, so 0 succeeds while 14 and 15, which
        // BasePendingResult uses for a timeout and an interruption, fail.
        return this.statusCode <= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelHelper.beginObjectHeader(dest);
        ParcelHelper.writeInt(dest, 1, this.statusCode);
        ParcelHelper.writeString(dest, 2, this.statusMessage, false);
        ParcelHelper.writeParcelable(dest, 3, this.resolution, flags, false);
        // The version goes last under id 1000, apart from the data ids 1 to 3; the resolution is
        // written with the caller's flags.
        ParcelHelper.writeInt(dest, 1000, this.versionCode);
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
