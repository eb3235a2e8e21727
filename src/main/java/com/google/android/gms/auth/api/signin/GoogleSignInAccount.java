/*
 * Parcelable account with no fields. Writing emits an empty object header, and reading skips every
 * field inside the header's bounds.
 */
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;
import support.util.ParcelHelper;

/**
 * A signed-in account, sent with a ResolveAccountRequest. It carries no fields of its own here;
 * it is parcelled as an object header, and fields a newer writer adds are skipped on reading.
 */
public final class GoogleSignInAccount extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new Parcelable.Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            // readHeaderEnd gives the parcel position where this object ends. The loop reads each
            // field's header int and skips that field's body, so fields added by a newer writer
            // are tolerated.
            int end = ParcelHelper.readHeaderEnd(in);
            while (in.dataPosition() < end) {
                ParcelHelper.skipUnknownField(in, in.readInt());
            }
            // ensureAtEnd checks that reading stopped exactly at that end.
            ParcelHelper.ensureAtEnd(in, end);
            return new GoogleSignInAccount();
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelHelper.finishObjectHeader(dest, ParcelHelper.beginObjectHeader(dest));
    }
}
