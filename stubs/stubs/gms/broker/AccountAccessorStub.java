// Stands in for an account accessor of the Google Play services app
// (com.google.android.gms.common.internal.IAccountAccessor), which is not on this machine.
// A local Binder answering AccountAccessorProxy's getAccount transaction (code 2) with the account
// given to it, written as SafeParcelReader reads it (a presence int, then the account).
package stubs.gms.broker;

import android.accounts.Account;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.internal.service.AccountAccessor;

public class AccountAccessorStub extends AccountAccessor.AccountAccessorStub {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IAccountAccessor";
    public final Account account;

    public AccountAccessorStub(Account account) {
        this.account = account;
    }

    @Override
    public Account getAccount() {
        return this.account;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        reply.writeTypedObject(getAccount(), 0);
        return true;
    }
}
