/*
 * Immutable parcelable request that pairs an account with a user id and a sign-in account, tagged
 * with a version. All four fields are set only by the constructor and written out by
 * writeToParcel.
 */
package app.common.internal.service;

import support.util.ParcelHelper;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;

public class ResolveAccountRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new ResolveAccountRequestCreator();
    public final Account account;
    public final GoogleSignInAccount signInAccount;
    public final int userId;
    public final int version;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values go out under ids 1 to 4 in the order version, account, userId, signInAccount.
        // This follows the constructor's argument order, not the order the fields are declared.
        int i = ParcelHelper.beginObjectHeader(dest);
        ParcelHelper.writeInt(dest, 1, this.version);
        ParcelHelper.writeParcelable(dest, 2, this.account, flags, false);
        ParcelHelper.writeInt(dest, 3, this.userId);
        ParcelHelper.writeParcelable(dest, 4, this.signInAccount, flags, false);
        ParcelHelper.finishObjectHeader(dest, i);
    }

    public ResolveAccountRequest(int version, Account account, int userId, GoogleSignInAccount signInAccount) {
        this.version = version;
        this.account = account;
        this.userId = userId;
        this.signInAccount = signInAccount;
    }
}
