/*
 * Idle state of a ConnectionManager. begin disconnects every client and cancels waiting calls.
 * connect replaces the manager's state with a ConnectingController under the manager's lock and
 * starts it. Calls enqueued here throw instead of queueing.
 */
package app.api.client.impl;

import android.os.Bundle;

import api.client.Api;
import api.client.Result;
import app.availability.ConnectionResult;
import app.common.internal.service.ConnectionClient;

/**
 * Not connected: clients are disconnected and unconsumed calls cancelled on entry; connect starts
 * a ConnectingController.
 */
public final class DisconnectedState implements ConnectionState {
    public final ConnectionManager manager;

    public DisconnectedState(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void begin() {
        // Every client is disconnected, whatever state it reports.
        for (Api.Client client : this.manager.clients.values()) {
            ((ConnectionClient) client).disconnect();
        }
        // Runs after the disconnects, so calls cancelled here cannot be served by a client that is
        // still connected.
        this.manager.apiClient.unconsumedApiCalls.clear();
    }

    @Override
    public final void connect() {
        ConnectionManager m = this.manager;
        // The swap and begin run under the lock, so no other holder of the lock sees the new
        // ConnectingController before it has begun.
        m.lock.lock();
        try {
            // The controller gets the manager's settings, api flags, availability, builder, lock
            // and context, and the lock passed is the same one held here.
            m.state = new ConnectingController(m, m.settings, m.apiEnabled, m.availability, m.clientBuilder, m.lock, m.context);
            m.state.begin();
        } finally {
            m.lock.unlock();
        }
    }

    @Override
    public final boolean canCleanup() {
        return true;
    }

    @Override
    public final <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T call) {
        // Callers must wait for a connected state. Nothing is queued.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onFailure(ConnectionResult result, Api<?> api, boolean flag) {
    }
}
