/*
 * Everything that touches the queue or the connection state runs under the shared lock. connect
 * and await enable callbacks and start the controller. enqueue parks calls while the client is
 * unconnected, and onConnected drains that queue in arrival order before telling the callbacks.
 * disconnect cancels whatever is still queued and cleans up the controller. resume and
 * stopResuming end a wait for the service, dropping handler messages and the receiver. Callbacks
 * and failure listeners fire only while eventsEnabled is set.
 */
package app.api.client.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import api.client.Api;
import api.client.ApiClient;
import api.client.Result;
import app.availability.ConnectionResult;
import app.common.internal.service.ClientSettings;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;
import app.services.play.core.common.GoogleApiAvailability;
import lib.vendor.platform.services.common.SessionMode;

/**
 * The ApiClient that build() returns. It connects through one controller: a ConnectionManager,
 * a CompositeGoogleApiClient when only some clients need sign-in, or a ConnectionlessManager.
 * Calls enqueued before the connection is up wait in a queue; it reports the connection to the
 * builder's callbacks and listeners.
 */
public final class ApiClientImpl extends ApiClient implements ConnectionListener {
    public final Context context;
    public final Lock lock;
    public final Looper looper;
    public final Map<Api.ClientKey<?>, Api.Client> apiClients;
    public final ArrayList<ApiClient.ConnectionCallbacks> connectionCallbacks;
    public final ArrayList<ApiClient.ResultCallback> failedListeners;
    /**
     * Chosen once in the constructor and never replaced; every connection call goes through it.
     */
    public final ConnectionController controller;
    public final UnconsumedApiCalls unconsumedApiCalls = new UnconsumedApiCalls();
    public final Set<PendingListener> pendingTransforms = new HashSet<>();
    /**
     * FIFO: calls leave through remove() in the order enqueue added them.
     */
    public final Queue<ApiCall<?, ?>> queuedCalls = new LinkedList<>();
    public final GoogleApiAvailability availability = GoogleApiAvailability.instance;
    public final ClientHandler handler;
    public Set<Scope> scopes;
    /**
     * Only stopResuming clears this, and resume connects only when it was set.
     */
    public boolean reconnecting;
    public boolean eventsEnabled;
    public BroadcastReceiver serviceReceiver;
    public long resumeDelay = 120000L;
    public long reconnectDelay = 5000L;

    /** 1: sign-in needed by every client, 2: by some, 3: by none. */
    public static int chooseSignInMode(Collection<?> clients, boolean mixedAllowed) {
        int signIn = 0;
        for (Object client : clients) {
            if (((Api.Client) client).requiresSignIn()) {
                signIn++;
            }
        }
        // Example: 3 clients with 1 needing sign-in give 2 if mixedAllowed, else 1; all 3 needing
        // it give 1 either way; none, or an empty collection, gives 3.
        return signIn == 0 ? 3 : (mixedAllowed && signIn < clients.size()) ? 2 : 1;
    }

    public ApiClientImpl(Context context, Lock lock, Looper looper, ClientSettings settings, SessionMode sessionMode, Api.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder, Map<Api<?>, Boolean> apiFlags, ArrayList<ApiClient.ConnectionCallbacks> connectionCallbacks, ArrayList<ApiClient.ResultCallback> failedListeners, Map<Api.ClientKey<?>, Api.Client> clients, int lifecycleClientId, int signInMode, ArrayList<DelegatingCallbacks> callbacks, boolean connectionless) {
        this.context = context;
        this.lock = lock;
        this.looper = looper;
        this.apiClients = clients;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListeners = failedListeners;
        this.scopes = settings.scopes;
        this.handler = new ClientHandler(this, looper);
        // connectionless is checked first, so with it signInMode 2 only becomes a boolean for
        // ConnectionlessManager instead of splitting the clients.
        if (connectionless) {
            GoogleApiManager.getOrCreateInstance(context);
            this.controller = new ConnectionlessManager(context, lock, looper, this.availability, clients, settings, apiFlags, signInBuilder, callbacks, this, signInMode == 2);
        } else if (signInMode == 2) {
            Map<Api.ClientKey<?>, Api.Client> authClients = new HashMap<>(), anonClients = new HashMap<>();
            Map<Api<?>, Boolean> authApis = new HashMap<>(), anonApis = new HashMap<>();
            ArrayList<DelegatingCallbacks> authCallbacks = new ArrayList<>(), anonCallbacks = new ArrayList<>();
            for (DelegatingCallbacks callback : callbacks) {
                // Precondition: every callback's API has a client in clients, or this throws
                // NullPointerException; a client that no callback names goes into neither half.
                boolean auth = clients.get(callback.api.getClientKey()).requiresSignIn();
                (auth ? authClients : anonClients).put(callback.api.getClientKey(), clients.get(callback.api.getClientKey()));
                (auth ? authApis : anonApis).put(callback.api, apiFlags.get(callback.api));
                (auth ? authCallbacks : anonCallbacks).add(callback);
            }
            this.controller = new CompositeGoogleApiClient(context, this, lock, looper, this.availability, authClients, anonClients, settings, signInBuilder, null, authCallbacks, anonCallbacks, authApis, anonApis);
        } else {
            this.controller = new ConnectionManager(context, this, lock, looper, this.availability, clients, settings, apiFlags, signInBuilder, callbacks, this);
        }
    }

    public static void resumeIfResuming(ApiClientImpl client) {
        client.resume();
    }

    public static void resumeIfPending(ApiClientImpl client) {
        client.resume();
    }

    /** Ends a wait for the service to come back and connects again. */
    public final void resume() {
        this.lock.lock();
        try {
            // True only when a wait was in progress, so resume never connects a client that was
            // not waiting.
            if (stopResuming()) {
                connect();
            }
        } finally {
            this.lock.unlock();
        }
    }

    public final boolean stopResuming() {
        if (!this.reconnecting) {
            return false;
        }
        this.reconnecting = false;
        // Drops pending messages 1 and 2, so none of them is delivered after the wait has ended.
        this.handler.removeMessages(1);
        this.handler.removeMessages(2);
        if (this.serviceReceiver != null) {
            this.context.getApplicationContext().unregisterReceiver(this.serviceReceiver);
            // Cleared so a later stopResuming does not unregister the same receiver twice, which
            // Android rejects with IllegalArgumentException.
            this.serviceReceiver = null;
        }
        return true;
    }

    public final boolean hasPendingTransforms() {
        return !this.pendingTransforms.isEmpty();
    }

    @Override
    public final void addListener(PendingListener listener) {
        this.pendingTransforms.add(listener);
    }

    public final void onConnectionReady() {
        stopResuming();
    }

    public final String dumpState() {
        StringWriter writer = new StringWriter();
        this.controller.dump("", null, new PrintWriter(writer), null);
        return writer.toString();
    }

    public final void connect() {
        this.lock.lock();
        try {
            // Set before connecting, so the callbacks fire for this connection even after an
            // earlier disable.
            this.eventsEnabled = true;
            this.controller.connect();
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final ConnectionResult await(long time, TimeUnit unit) {
        this.lock.lock();
        try {
            this.eventsEnabled = true;
            // Unlike connect, this returns the ConnectionResult the controller reports within the
            // given time.
            return this.controller.blockingConnect(time, unit);
        } finally {
            this.lock.unlock();
        }
    }

    public final boolean isConnected() {
        return this.controller.isConnected();
    }

    public final void restartConnection() {
        // Cleans up and reconnects the controller without taking the lock and without touching
        // eventsEnabled or the queue.
        this.controller.cleanup();
        this.controller.connect();
    }

    @Override
    public final void disconnect() {
        this.lock.lock();
        try {
            stopResuming();
            // Queued calls are cancelled and dropped, so none of them runs after a later connect.
            for (ApiCall<?, ?> call : this.queuedCalls) {
                call.cancel();
            }
            this.queuedCalls.clear();
            this.controller.cleanup();
        } finally {
            this.lock.unlock();
        }
    }

    /** Runs the call once connected; until then it waits in the queue. */
    public final <R extends Result, A extends Api.AnyClient, T extends ApiCall<R, A>> T enqueue(T call) {
        this.lock.lock();
        try {
            if (this.controller.isConnected()) {
                return this.controller.enqueue(call);
            }
            this.queuedCalls.add(call);
            return call;
        } finally {
            this.lock.unlock();
        }
    }

    /** Runs the call now, or once connected while connecting; the client must not be disconnected. */
    public final <R extends Result, A extends Api.AnyClient, T extends ApiCall<R, A>> T execute(T call) {
        // Skips the queue and the lock, handing the call to the controller even before a
        // connection.
        return this.controller.enqueue(call);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.lock.lock();
        try {
            // Drains in FIFO order under the lock, so an enqueue from another thread waits and
            // cannot jump ahead.
            while (!this.queuedCalls.isEmpty()) {
                this.controller.enqueue((ApiCall) this.queuedCalls.remove());
            }
            if (this.eventsEnabled) {
                // Iterates a copy so a callback may add or remove callbacks without a
                // ConcurrentModificationException.
                for (ApiClient.ConnectionCallbacks callbacks : new ArrayList<>(this.connectionCallbacks)) {
                    callbacks.onConnected(bundle);
                }
            }
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        if (this.eventsEnabled) {
            for (ApiClient.ResultCallback listener : new ArrayList<>(this.failedListeners)) {
                listener.onResult(result);
            }
        }
    }

    @Override
    public final void onConnectionLost(int cause, boolean connectScheduled) {
        // Passes the cause, and whether a reconnect is scheduled, on to
        // CompositeGoogleApiClient.suspendClient.
        CompositeGoogleApiClient.suspendClient(this, cause, connectScheduled);
    }

    public final void dispatchSuspended(int cause) {
        if (this.eventsEnabled) {
            // Copied as in onConnected; nothing fires while eventsEnabled is false.
            for (ApiClient.ConnectionCallbacks callbacks : new ArrayList<>(this.connectionCallbacks)) {
                callbacks.onConnectionSuspended(cause);
            }
        }
    }

    /** Stops the callbacks until the next connect. */
    public final void disable() {
        // Leaves the connection and the queue as they are; only the notifications stop.
        this.eventsEnabled = false;
    }
}
