/*
 * The connected state of a ConnectionManager. enqueue runs calls directly on the registered
 * client, or fails them with a status when that client is disconnected and its key has
 * pendingResults. A dead binder posts a ConnectionLostTask to the manager's handler.
 * connectScheduled links canCleanup and connect. Pending transforms make cleanup defer and arm
 * connect, and the next connect posts a single CallbackTask.
 */
package app.api.client.impl;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import app.availability.ConnectionResult;
import api.client.Api;
import api.client.Result;
import app.api.service.ClientAdapter;
import app.common.internal.service.ConnectionClient;
import support.util.ParcelHelper;

public final class ConnectedState implements ConnectionState {
    /**
     * True between a canCleanup that found pending transforms and the connect that posts the
     * CallbackTask. It is also passed to the listener on connection loss.
     */
    public boolean connectScheduled = false;
    public final ConnectionManager manager;

    public ConnectedState(ConnectionManager connectionManager) {
        this.manager = connectionManager;
    }

    @Override
    public final <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T t) {
        try {
            // The call is recorded as unconsumed and given the listener before it runs, so it
            // stays tracked even if running fails.
            this.manager.apiClient.unconsumedApiCalls.calls.add(t);
            t.setListener(this.manager.apiClient.unconsumedApiCalls.listener);
            Api.ClientKey<?> clientKey = t.getClientKey();
            Api.Client client = this.manager.apiClient.apiClients.get(clientKey);
            // Throws if no client was registered under the call's key.
            ParcelHelper.checkNotNull(client, "Appropriate Api was not requested.");
            // Runs when connected or when the key has no pendingResults entry. Otherwise the call
            // fails with status 17.
            if (((ConnectionClient) client).isConnected() || !this.manager.pendingResults.containsKey(t.getClientKey())) {
                // An adapter is unwrapped once, so the call runs on the client it wraps, not on
                // the wrapper.
                if (client instanceof ClientAdapter) {
                    ClientAdapter clientAdapter = (ClientAdapter) client;
                    client = clientAdapter.getClient();
                }
                t.run(client);
            } else {
                t.setFailedResult(new Status(17));
            }
            return t;
        } catch (DeadObjectException e) {
            this.manager.handler.sendMessage(this.manager.handler.obtainMessage(1, new ConnectionLostTask(this, this)));
            return t;
        }
    }

    @Override
    public final void begin() {
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // The failure result is cleared before the listener hears of the loss.
        this.manager.setFailureResult(null);
        // The listener receives the suspension cause and whether a connect was scheduled.
        this.manager.listener.onConnectionLost(cause, this.connectScheduled);
    }

    @Override
    public final void onFailure(ConnectionResult connectionResult, Api<?> api, boolean optional) {
    }

    @Override
    public final void connect() {
        // The flag is cleared before posting, so repeated calls post one CallbackTask until
        // canCleanup sets it again.
        if (this.connectScheduled) {
            this.connectScheduled = false;
            this.manager.handler.sendMessage(this.manager.handler.obtainMessage(1, new CallbackTask(this, this)));
        }
    }

    @Override
    public final boolean canCleanup() {
        // Cleanup is refused while a connect is still scheduled.
        if (this.connectScheduled) {
            return false;
        }
        // Each pending transform is told once here. Cleanup is refused, so the manager keeps this
        // state until the transforms complete.
        if (this.manager.apiClient.hasPendingTransforms()) {
            // Set before processing the transforms, so the next connect() posts a CallbackTask.
            this.connectScheduled = true;
            for (PendingListener transform : this.manager.apiClient.pendingTransforms) {
                transform.onComplete();
            }
            return false;
        }
        // Only reached with nothing scheduled and no pending transforms.
        this.manager.setFailureResult(null);
        return true;
    }
}
