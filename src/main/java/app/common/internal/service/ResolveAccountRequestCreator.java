/*
 * Rebuilds a ResolveAccountRequest by reading tagged fields until the end position from
 * readHeaderEnd, then builds it from the collected values.
 */
package app.common.internal.service;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import support.util.ParcelHelper;

/**
 * Reads a ResolveAccountRequest: 1 version, 2 account, 3 user id, 4 sign-in account.
 */
public final class ResolveAccountRequestCreator implements Parcelable.Creator<ResolveAccountRequest> {
    @Override
    public ResolveAccountRequest createFromParcel(Parcel in) {
        int end = ParcelHelper.readHeaderEnd(in);
        // Defaults when a field is absent: version and userId 0, no account and no sign-in
        // account.
        int version = 0;
        Account account = null;
        int userId = 0;
        GoogleSignInAccount signInAccount = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // Only the header's low 16 bits pick the field; any other tag, such as 5, goes to
            // skipUnknownField and reading continues.
            switch (header & 0xFFFF) {
                case 1:
                    version = ParcelHelper.readInt(in, header);
                    break;
                case 2:
                    // Both account types are decoded with their own CREATORs; a repeated tag
                    // overwrites the earlier value.
                    account = ParcelHelper.readParcelable(in, header, Account.CREATOR);
                    break;
                case 3:
                    userId = ParcelHelper.readInt(in, header);
                    break;
                case 4:
                    signInAccount = ParcelHelper.readParcelable(in, header, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    ParcelHelper.skipUnknownField(in, header);
            }
        }
        ParcelHelper.ensureAtEnd(in, end);
        return new ResolveAccountRequest(version, account, userId, signInAccount);
    }

    @Override
    public ResolveAccountRequest[] newArray(int size) {
        return new ResolveAccountRequest[size];
    }
}
