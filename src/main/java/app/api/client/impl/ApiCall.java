/*
 * Binds a call to its API's client key, so a controller can route it to the matching client, and
 * runs it by casting that client to the subclass's type. A RemoteException fails the call instead
 * of escaping. A DeadObjectException also fails the call but is rethrown.
 */
package app.api.client.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.BasePendingResult;

import api.client.Api;
import api.client.Result;

/**
 * One call of an API on its client. The caller's subclass runs it in execute and sets its result;
 * a failed transaction fails it with code 8.
 */
public abstract class ApiCall<R extends Result, A extends Api.AnyClient> extends BasePendingResult<R> {
    public final Api.ClientKey<?> clientKey;

    public ApiCall(Api<?> api) {
        this.clientKey = api.getClientKey();
    }

    public abstract void execute(A client) throws RemoteException;

    public final Api.ClientKey<?> getClientKey() {
        return this.clientKey;
    }

    /** A call runs once: one that has a result already is refused. */
    public final void prepare() {
        if (this.result != null) {
            throw new IllegalStateException("This call already has a result.");
        }
    }

    public final void run(Api.AnyClient client) throws DeadObjectException {
        try {
            // Unchecked cast: a client of the wrong type throws ClassCastException, which neither
            // catch handles.
            execute((A) client);
        } catch (DeadObjectException e) {
            setFailedResult(ApiCallback.statusFromRemoteException(e));
            throw e;
        } catch (RemoteException e) {
            setFailedResult(ApiCallback.statusFromRemoteException(e));
        }
    }
}
