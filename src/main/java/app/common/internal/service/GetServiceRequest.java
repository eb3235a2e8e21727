/*
 * Describes a service-binding request that is written to a parcel as numbered fields. These hold
 * ids and versions, the calling package, an account accessor binder, scopes, extra arguments, an
 * account, required and optional features, and an auth flag. One constructor fills in defaults for
 * a new request. The other takes every field and sets the account fields according to the request
 * version.
 */
package app.common.internal.service;

import support.util.ParcelHelper;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.availability.Feature;
import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import com.google.android.gms.common.api.Scope;

public class GetServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<GetServiceRequest> CREATOR = new GetServiceRequestCreator();
    public Scope[] scopes;
    public Account account;
    public Bundle extraArgs;
    public final int clientId;
    public final int version;
    public int clientVersion;
    public IBinder accountAccessor;
    public boolean requireAuth;
    public String callingPackage;
    public Feature[] features;
    public Feature[] optionalFeatures;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int i = ParcelHelper.beginObjectHeader(dest);
        ParcelHelper.writeInt(dest, 1, this.version);
        ParcelHelper.writeInt(dest, 2, this.clientId);
        ParcelHelper.writeInt(dest, 3, this.clientVersion);
        ParcelHelper.writeString(dest, 4, this.callingPackage, false);
        ParcelHelper.writeIBinder(dest, 5, this.accountAccessor, false);
        ParcelHelper.writeParcelableArray(dest, 6, this.scopes, flags, false);
        ParcelHelper.writeBundle(dest, 7, this.extraArgs, false);
        ParcelHelper.writeParcelable(dest, 8, this.account, flags, false);
        // No field 9 is written; features and optionalFeatures go out as ids 10 and 11.
        ParcelHelper.writeParcelableArray(dest, 10, this.features, flags, false);
        ParcelHelper.writeParcelableArray(dest, 11, this.optionalFeatures, flags, false);
        ParcelHelper.writeBoolean(dest, 12, this.requireAuth);
        ParcelHelper.finishObjectHeader(dest, i);
    }

    public GetServiceRequest(int clientId) {
        // A new request starts at version 4 with a fixed client version and requireAuth set to
        // true. callingPackage, the accessor, the account, scopes, extras and features stay null
        // until assigned.
        this.version = 4;
        this.clientVersion = 12451000;
        this.clientId = clientId;
        this.requireAuth = true;
    }

    public GetServiceRequest(int version, int clientId, int clientVersion, String callingPackage, IBinder accountAccessor, Scope[] scopes, Bundle extraArgs, Account account, Feature[] features, Feature[] optionalFeatures, boolean requireAuth) {
        this.version = version;
        this.clientId = clientId;
        this.clientVersion = clientVersion;
        // When the package equals the constant, the constant itself is stored in place of the
        // caller's string. Any other value, including null, is kept as given.
        if ("com.google.android.gms".equals(callingPackage)) {
            this.callingPackage = "com.google.android.gms";
        } else {
            this.callingPackage = callingPackage;
        }
        // Below version 2 no accessor binder is kept: the account is fetched from the binder
        // through AccountAccessorUtil during construction, and the account argument is ignored.
        // From version 2 on, both the binder and the account argument are stored as passed.
        if (version < 2) {
            this.account = accountAccessor != null ? AccountAccessorUtil.getAccount(AccountAccessor.AccountAccessorStub.asInterface(accountAccessor)) : null;
        } else {
            this.accountAccessor = accountAccessor;
            this.account = account;
        }
        this.scopes = scopes;
        this.extraArgs = extraArgs;
        this.features = features;
        this.optionalFeatures = optionalFeatures;
        this.requireAuth = requireAuth;
    }
}
