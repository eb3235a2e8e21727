/*
 * Fetches an account from an accessor binder, turning a missing accessor or a remote failure into
 * null.
 */
package app.common.internal.service;

import android.accounts.Account;
import android.os.Binder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Asks an account accessor for its account under this process's identity.
 */
public final class AccountAccessorUtil {
    private AccountAccessorUtil() {
    }

    /** The accessor's account, or null when there is no accessor or the call fails. */
    public static Account getAccount(AccountAccessor accessor) {
        if (accessor == null) {
            return null;
        }
        // The call runs under this process's identity instead of the incoming caller's; the
        // finally block restores the caller's identity even when the call throws.
        long token = Binder.clearCallingIdentity();
        try {
            return accessor.getAccount();
        } catch (RemoteException e) {
            Log.w("AccountAccessor", "Remote account accessor failed", e);
            return null;
        } finally {
            Binder.restoreCallingIdentity(token);
        }
    }
}
