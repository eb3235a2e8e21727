/*
 * Immutable scope value keyed by its URI alone. Equality, hash and string form all use uri, so two
 * scopes with different versionCode but the same URI are equal. CREATOR reads it back through
 * ScopeCreator.
 */
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

import api.client.ScopeCreator;
import app.common.internal.safeparcel.base.AbstractSafeParcelable;
import support.util.ParcelHelper;

/**
 * An OAuth scope a client asks for, named by its URI. Parcelled with field ids 1 version, 2 URI.
 */
public final class Scope extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Scope> CREATOR = new ScopeCreator();
    public final int versionCode;
    public final String uri;

    public Scope(int versionCode, String uri) {
        this.versionCode = versionCode;
        this.uri = uri;
    }

    /** Scopes are equal when their URIs are. */
    @Override
    public boolean equals(Object other) {
        // uri must not be null, or equals and hashCode throw.
        return this == other || (other instanceof Scope && this.uri.equals(((Scope) other).uri));
    }

    @Override
    public int hashCode() {
        return this.uri.hashCode();
    }

    @Override
    public String toString() {
        return this.uri;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written between beginObjectHeader and finishObjectHeader, which takes the
        // start position to complete the header's length.
        int start = ParcelHelper.beginObjectHeader(dest);
        ParcelHelper.writeInt(dest, 1, this.versionCode);
        ParcelHelper.writeString(dest, 2, this.uri, false);
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
