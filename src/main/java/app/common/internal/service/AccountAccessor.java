/*
 * Declares a binder interface that yields an Account, with a stub that turns an IBinder into an
 * AccountAccessor and a proxy that performs the remote call. asInterface returns a same-process
 * implementation found under the descriptor when there is one, and otherwise wraps the binder in
 * the proxy. The proxy's getAccount sends transaction code 2 and reads the account out of the
 * reply.
 */
package app.common.internal.service;

import app.common.binder.BinderBase;
import app.common.binder.ProxyBase;
import app.common.binder.SafeParcelReader;

import android.accounts.Account;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AccountAccessor extends IInterface {

    public abstract Account getAccount() throws RemoteException;


    public static abstract class AccountAccessorStub extends BinderBase implements AccountAccessor {

        public static AccountAccessor asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // The lookup here and the proxy's constructor use the same descriptor string, so a
            // local object attached under it is returned directly and no parcel round-trip
            // happens.
            IInterface org = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
            return org instanceof AccountAccessor ? (AccountAccessor) org : new AccountAccessorProxy(iBinder);
        }

        protected AccountAccessorStub() {
            super(null);
        }

        public static final class AccountAccessorProxy extends ProxyBase implements AccountAccessor {
            public AccountAccessorProxy(IBinder iBinder) {
                super(iBinder, "com.google.android.gms.common.internal.IAccountAccessor");
            }

            @Override
            public final Account getAccount() throws RemoteException {
                Parcel obtainAndWriteInterfaceToken = obtainParcel();
                Parcel transactAndReadException = transact(2, obtainAndWriteInterfaceToken);
                Account account = SafeParcelReader.readParcelable(transactAndReadException, Account.CREATOR);
                // The reply is recycled only after the account has been read out of it.
                transactAndReadException.recycle();
                return account;
            }
        }
    }
}
