/*
 * Listens for completion of the availability-check task that ConnectionlessManager starts in
 * connect and blockingConnect, and turns its outcome into the manager's per-client results and
 * failureResult. All work happens under the manager's lock. After the maps are built, any
 * errorResults are merged over them. Then either the scopes are updated and queued calls are
 * drained, or connecting is cleared and the failure goes to the dispatcher. Waiters in
 * blockingConnect are always woken at the end.
 */
package app.api.client.impl;

import android.util.Log;

import androidx.collection.ArrayMap;

import java.util.Map;

import app.availability.ConnectionResult;
import app.ext.services.sdk.common.api.AvailabilityException;
import app.ext.services.sdk.tasks.OnCompleteListener;
import app.ext.services.sdk.tasks.Task;

public final class ConnectionlessCallback implements OnCompleteListener<Map<ApiKey<?>, String>> {
    public final ConnectionlessManager manager;

    /**
     * The tag argument is not stored.
     */
    public ConnectionlessCallback(ConnectionlessManager manager, ConnectionTag tag) {
        this.manager = manager;
    }

    @Override
    public final void onComplete(Task<Map<ApiKey<?>, String>> task) {
        this.manager.lock.lock();

        try {
            // cleanup clears connecting, so a check that finishes after a timeout or cleanup
            // changes nothing and leaves results null.
            if (this.manager.connecting) {
                if (task.isSuccessful()) {
                    // On success every client is marked RESULT_SUCCESS, keyed by its ApiKey rather
                    // than its ClientKey.
                    this.manager.results = new ArrayMap<>(this.manager.clients.size());
                    for (ClientFactory<?> client : this.manager.clients.values()) {
                        this.manager.results.put(client.key, ConnectionResult.RESULT_SUCCESS);
                    }
                } else if (task.getException() instanceof AvailabilityException) {
                    AvailabilityException exception = (AvailabilityException) task.getException();
                    if (this.manager.reconnecting) {
                        this.manager.results = new ArrayMap<>(this.manager.clients.size());

                        for (ClientFactory<?> client : this.manager.clients.values()) {
                            ApiKey<?> key = client.key;
                            ConnectionResult result = exception.getResult(client);
                            // A client that passes shouldAttemptSignIn is recorded with error code
                            // 16 in place of its own result, and is signed out as a side effect of
                            // that check.
                            if (this.manager.shouldAttemptSignIn(client, result)) {
                                this.manager.results.put(key, new ConnectionResult(16, null, null));
                            } else {
                                this.manager.results.put(key, result);
                            }
                        }
                    } else {
                        // The exception's own map is used as is, so it must hold an entry for
                        // every client, because pickBestResult reads one result per client.
                        this.manager.results = exception.results;
                    }

                    // A null here means no failure counts, for example when every failing client
                    // is optional with a non-recoverable error and no resolution, and the
                    // connection is then treated as successful.
                    this.manager.failureResult = ConnectionlessManager.pickBestResult(this.manager);
                } else {
                    Log.e("ConnectionlessGAC", "Unexpected availability exception", task.getException());
                    this.manager.results = new ArrayMap<>();
                    this.manager.failureResult = new ConnectionResult(8, null, null);
                }

                // Entries in errorResults override same-key entries from the check, and the best
                // failure is picked again over the merged map.
                if (this.manager.errorResults != null) {
                    this.manager.results.putAll(this.manager.errorResults);
                    this.manager.failureResult = ConnectionlessManager.pickBestResult(this.manager);
                }

                // failureResult null together with non-null results is the connected state that
                // isConnected and blockingConnect test.
                if (this.manager.failureResult == null) {
                    ConnectionlessManager.updateClientSet(this.manager);
                    ConnectionlessManager.drainQueue(this.manager);
                } else {
                    this.manager.connecting = false;
                    this.manager.dispatcher.onConnectionFailed(this.manager.failureResult);
                }

                // Wakes blockingConnect, which then finds results set or connecting cleared and
                // stops waiting.
                this.manager.condition.signalAll();
            }
        } finally {
            this.manager.lock.unlock();
        }

    }
}
