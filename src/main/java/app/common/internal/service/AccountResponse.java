/*
 * Carries the result of an account resolution across a parcel: a version, a binder for the account
 * accessor, a connection result, and resolved and finished flags. writeToParcel emits these as
 * numbered fields between an object header and its closing. getAccountAccessor turns the stored
 * binder into an AccountAccessor on each call.
 */
package app.common.internal.service;

import support.util.ParcelHelper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.availability.ConnectionResult;
import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import java.util.Objects;

public class AccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AccountResponse> CREATOR = new AccountResponseCreator();
    public final int version;
    public IBinder accountBinder;
    public boolean resolved;
    public ConnectionResult credentials;
    public boolean finished;

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The value returned by beginObjectHeader must be handed to finishObjectHeader, so every
        // field write has to sit between the two calls. The numbers 1 to 5 are the field ids
        // passed with each value. credentials goes out as field 3, before the two booleans, which
        // matches the constructor's argument order rather than the order the fields are declared.
        int i = ParcelHelper.beginObjectHeader(out);
        ParcelHelper.writeInt(out, 1, this.version);
        ParcelHelper.writeIBinder(out, 2, this.accountBinder, false);
        ParcelHelper.writeParcelable(out, 3, this.credentials, flags, false);
        ParcelHelper.writeBoolean(out, 4, this.resolved);
        ParcelHelper.writeBoolean(out, 5, this.finished);
        ParcelHelper.finishObjectHeader(out, i);
    }

    public boolean isFinished() {
        return this.finished;
    }

    public boolean isResolved() {
        return this.resolved;
    }

    public AccountAccessor getAccountAccessor() {
        // Nothing is cached here: each call goes through asInterface, so a null binder yields null
        // and a remote binder yields a fresh proxy every time.
        return AccountAccessor.AccountAccessorStub.asInterface(this.accountBinder);
    }

    /**
     * Only credentials and the accessor are compared. Version, resolved and finished do not affect
     * equality or the hash, which takes the accessor's binder.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AccountResponse)) {
            return false;
        }
        AccountResponse response = (AccountResponse) other;
        return this.credentials.equals(response.credentials) && Objects.equals(getAccountAccessor(), response.getAccountAccessor());
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.credentials, this.accountBinder);
    }

    public AccountResponse(int version, IBinder accountBinder, ConnectionResult credentials, boolean resolved, boolean finished) {
        this.version = version;
        this.accountBinder = accountBinder;
        this.credentials = credentials;
        this.resolved = resolved;
        this.finished = finished;
    }
}
