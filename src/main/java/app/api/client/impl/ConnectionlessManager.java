/*
 * Runs the connection lifecycle for a set of API clients without connecting each one itself: it
 * asks the shared GoogleApiManager to check availability of all clients at once and lets a
 * ConnectionlessCallback, run on this looper, record the outcome. connect and blockingConnect
 * start a check only when one is not already running, by setting connecting and clearing results,
 * errorResults and failureResult. The callback then fills results and failureResult and calls
 * updateClientSet and drainQueue, or reports the failure. Every mutable field is read and written
 * under lock, and condition lets blockingConnect wait for the callback. cleanup returns to the
 * idle state and cancels queued calls.
 */
package app.api.client.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;
import api.client.Api;
import api.client.Result;
import app.common.internal.service.ClientSettings;
import app.common.internal.service.ConnectionClient;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;
import app.ext.services.sdk.tasks.CompletionListenerEntry;
import app.ext.services.sdk.tasks.Task;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public final class ConnectionlessManager implements ConnectionController {
    /**
     * Supplied by the caller; it guards connecting, results, errorResults, failureResult and
     * pendingCalls, and condition is created from it.
     */
    public final Lock lock;
    /**
     * One ClientFactory per client key, filled only in the constructor.
     */
    public final Map<Api.ClientKey<?>, ClientFactory<?>> clients = new HashMap();
    public final ClientSettings connectionOptions;
    /**
     * Keyed by Api; a true flag lets a failure of that api be ignored unless it has a resolution
     * or a user-recoverable error code.
     */
    public final Map<Api<?>, Boolean> optionalFlags;
    public final Condition condition;
    public final GoogleApiManager helper;
    /**
     * Null until a check finishes, and reset to null by connect, blockingConnect and cleanup;
     * keyed by each factory's ApiKey, not by the ClientKey.
     */
    public Map<ApiKey<?>, ConnectionResult> results;
    /**
     * Merged over results by the callback when non-null.
     */
    public Map<ApiKey<?>, ConnectionResult> errorResults;
    public ConnectionResult failureResult;
    public final boolean signInMode;
    public final boolean reconnecting;
    public final Map<Api.ClientKey<?>, ClientFactory<?>> clientsRequiringSignIn = new HashMap();
    public final ApiClientImpl dispatcher;
    public final ServicesAvailability availabilityChecker;
    public final Looper looper;
    /**
     * Set by connect or blockingConnect, and cleared by cleanup or by a failed check.
     */
    public boolean connecting;
    public final Queue<ApiCall<?, ?>> pendingCalls = new LinkedList();

    /**
     * Indexes the Apis by client key and the callbacks by Api, then builds one ClientFactory for
     * each entry of builders.
     */
    public ConnectionlessManager(Context context, Lock lock, Looper looper, ServicesAvailability availability, Map<Api.ClientKey<?>, Api.Client> builders, ClientSettings settings, Map<Api<?>, Boolean> optionalFlags, Api.ClientBuilder<? extends SignInClient, SignInOptions> signInBuilder, ArrayList<DelegatingCallbacks> callbacksList, ApiClientImpl dispatcher, boolean signInMode) {
        this.lock = lock;
        this.looper = looper;
        this.condition = lock.newCondition();
        this.availabilityChecker = availability;
        this.dispatcher = dispatcher;
        this.optionalFlags = optionalFlags;
        this.connectionOptions = settings;
        this.signInMode = signInMode;
        Map apisByKey = new HashMap();

        for (Api<?> api : optionalFlags.keySet()) {
            apisByKey.put(api.getClientKey(), api);
        }

        Map callbacksByApi = new HashMap();
        int size = callbacksList.size();

        for (int i = 0; i < size; ++i) {
            DelegatingCallbacks callbacks = (DelegatingCallbacks) callbacksList.get(i);
            callbacksByApi.put(callbacks.api, callbacks);
        }

        // Every key in builders must belong to an Api in optionalFlags; otherwise api is null,
        // optionalFlags.get returns null and the unboxing throws NullPointerException.
        for (Map.Entry entry : builders.entrySet()) {
            Api api = (Api) apisByKey.get(entry.getKey());
            Api.Client builder = (Api.Client) entry.getValue();
            ((ConnectionClient) builder).signOut();
            this.optionalFlags.get(api).booleanValue();

            DelegatingCallbacks callbacks = (DelegatingCallbacks) callbacksByApi.get(api);
            ClientFactory factory = new ClientFactory(context, api, looper, builder, callbacks, settings, signInBuilder);
            this.clients.put((Api.ClientKey) entry.getKey(), factory);
            // Clients whose builder needs sign-in are also indexed in clientsRequiringSignIn,
            // sharing the same factory object.
            if (builder.requiresSignIn()) {
                this.clientsRequiringSignIn.put((Api.ClientKey) entry.getKey(), factory);
            }
        }

        this.reconnecting = false;
        // The manager is a shared singleton, so the availability checks and connection entries
        // used here are not owned by this instance.
        this.helper = GoogleApiManager.getInstance();
    }

    @Override
    public final void cleanup() {
        this.lock.lock();

        try {
            this.connecting = false;
            this.results = null;
            this.errorResults = null;
            this.failureResult = null;

            // Each queued call loses its cancel callback before it is cancelled, and the queue
            // ends empty.
            while (!this.pendingCalls.isEmpty()) {
                BasePendingResult call = this.pendingCalls.remove();
                call.setCancelCallback((CancelCallback) null);
                call.cancel();
            }

            // Waiters in blockingConnect see connecting false with results null and return error
            // code 13.
            this.condition.signalAll();
        } finally {
            this.lock.unlock();
        }

    }

    @Override
    public final ConnectionResult blockingConnect(long time, TimeUnit unit) {
        this.lock.lock();

        try {
            // A second call while a check is running starts nothing new and only waits on the
            // running one.
            if (!this.connecting) {
                this.connecting = true;
                this.results = null;
                this.errorResults = null;
                this.failureResult = null;
                this.helper.reconnectAll();
                Task task = this.helper.checkApiAvailability(this.clients.values());
                // The completion callback is posted to a Handler on this looper, so it runs on
                // that looper's thread and not on the task's thread.
                Executor executor = new Handler(this.looper)::post;
                ConnectionlessCallback callback = new ConnectionlessCallback(this, null);
                Task taskImpl = task;
                taskImpl.listenerQueue.add(new CompletionListenerEntry(executor, callback));
                taskImpl.flushIfComplete();
            }
        } finally {
            this.lock.unlock();
        }

        // The wait budget is kept in nanoseconds; for example, 2 SECONDS becomes 2000000000 and
        // shrinks by whatever each wait used.
        long remaining = unit.toNanos(time);

        while (true) {
            this.lock.lock();
            boolean waiting;
            try {
                // The thread keeps waiting only while no results exist and a check is still
                // running.
                if (this.results == null && this.connecting) {
                    waiting = true;
                } else {
                    waiting = false;
                }
            } finally {
                this.lock.unlock();
            }

            if (!waiting) {
                break;
            } else {
                try {
                    // When the budget runs out, the state is reset and error code 14 is returned.
                    // Because connecting is then false, a later completion is ignored.
                    if (remaining <= 0L) {
                        this.cleanup();
                        return new ConnectionResult(14, null, null);
                    }

                    remaining = this.condition.awaitNanos(remaining);
                } catch (InterruptedException e) {
                    // The interrupt flag is set again so callers can still see it, and error code
                    // 15 is returned.
                    Thread.currentThread().interrupt();
                    return new ConnectionResult(15, null, null);
                }
            }
        }

        this.lock.lock();

        boolean connected;
        try {
            // The state is read once more under the lock after waiting stops.
            if (this.results != null && this.failureResult == null) {
                connected = true;
            } else {
                connected = false;
            }
        } finally {
            this.lock.unlock();
        }

        if (connected) {
            return ConnectionResult.RESULT_SUCCESS;
        } else {
            ConnectionResult failure = this.failureResult;
            // Without results and without a failure, as after cleanup, error code 13 is returned.
            return failure != null ? failure : new ConnectionResult(13, null, null);
        }
    }

    @Override
    public final void connect() {
        this.lock.lock();

        try {
            if (!this.connecting) {
                this.connecting = true;
                this.results = null;
                this.errorResults = null;
                this.failureResult = null;
                // Unlike blockingConnect, this queues message 3 on the manager's handler instead
                // of calling reconnectAll, and it returns without waiting.
                Handler handler = this.helper.handler;
                handler.sendMessage(handler.obtainMessage(3));
                Task task = this.helper.checkApiAvailability(this.clients.values());
                Executor executor = new Handler(this.looper)::post;
                ConnectionlessCallback callback = new ConnectionlessCallback(this, null);
                Task taskImpl = task;
                taskImpl.listenerQueue.add(new CompletionListenerEntry(executor, callback));
                taskImpl.flushIfComplete();
            }
        } finally {
            this.lock.unlock();
        }

    }

    @Override
    public final boolean isConnected() {
        this.lock.lock();

        try {
            // Connected means a check has finished and picked no failure.
            if (this.results != null && this.failureResult == null) {
                return true;
            }

            return false;
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor descriptor, PrintWriter writer, String[] args) {
    }

    /**
     * In sign-in mode, a client whose last result carries error code 4 gets the call failed at
     * once with status code 4, resolved by its sign-in client's intent when it has one. Otherwise
     * the call is handed to its client.
     */
    @Override
    public final <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T call) {
        Api.ClientKey key = call.getClientKey();
        if (this.signInMode) {
            Api.ClientKey signInKey = call.getClientKey();
            ConnectionResult result = this.getResult(signInKey);
            if (result != null && result.errorCode == 4) {
                GoogleApiManager manager = this.helper;
                ApiKey apiKey = this.clients.get(signInKey).key;
                // The request code depends only on the dispatcher, so all sign-in intents built
                // for one dispatcher share it, and FLAG_UPDATE_CURRENT replaces the extras of an
                // earlier one.
                int requestCode = System.identityHashCode(this.dispatcher);
                GoogleApiManager.ApiClientConnection<?> cache = manager.connectionsByKey.get(apiKey);
                if (cache != null) {
                    SignInSetup coordinator = cache.signInClient;
                    SignInClient signInClient;
                    if (coordinator == null) {
                        signInClient = null;
                    } else {
                        signInClient = coordinator.signInClient;
                    }
                    if (signInClient != null) {
                        Context context = manager.appContext;
                        ((ConnectionClient) signInClient).disconnect();
                        call.setFailedResult(new Status(1, 4, null, PendingIntent.getActivity(context, requestCode, signInClient.getSignInIntent(), PendingIntent.FLAG_UPDATE_CURRENT)));
                        return call;
                    }
                }

                // Without a connection entry or a sign-in client for this key, the call fails with
                // status code 4 and no resolution.
                call.setFailedResult(new Status(1, 4, null, null));
                return call;
            }
        }

        // The call is recorded with the dispatcher's tracker and given its listener before the
        // client for its key receives it. A key missing from clients would throw
        // NullPointerException here.
        UnconsumedApiCalls tracker = this.dispatcher.unconsumedApiCalls;
        tracker.calls.add(call);
        call.setListener(tracker.listener);
        this.clients.get(key).enqueue(call);
        return call;
    }

    /**
     * Maps the ClientKey to its factory's ApiKey and looks that up. It returns null before any
     * check finishes or for an unknown key.
     */
    public final ConnectionResult getResult(Api.ClientKey<?> key) {
        this.lock.lock();

        try {
            ClientFactory<?> client = this.clients.get(key);
            if (this.results == null || client == null) {
                return null;
            }

            return this.results.get(client.key);
        } finally {
            this.lock.unlock();
        }
    }

    @Override
    public final void retryConnection() {
    }

    /**
     * Returns true only for a failed result that has no resolution, belongs to an api whose flag
     * is true, and has a user-recoverable error code. The client is signed out whenever the first
     * three conditions hold, even if the result then turns out false.
     */
    public final boolean shouldAttemptSignIn(ClientFactory<?> client, ConnectionResult result) {
        if (!result.isSuccess() && !result.hasResolution() && this.optionalFlags.get(client.getApi()).booleanValue()) {
            ((ConnectionClient) client.apiClient).signOut();
            if (this.availabilityChecker.isUserRecoverableError(result.errorCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the callback while it holds the lock. Each queued call goes through the same
     * routing as enqueue, and onConnected is called once afterwards with a null bundle, even when
     * the queue was empty.
     */
    public static void drainQueue(ConnectionlessManager manager) {
        while (!manager.pendingCalls.isEmpty()) {
            ApiCall call = manager.pendingCalls.remove();
            Api.ClientKey key = call.getClientKey();
            if (manager.signInMode) {
                Api.ClientKey signInKey = call.getClientKey();
                ConnectionResult result = manager.getResult(signInKey);
                if (result != null && result.errorCode == 4) {
                    GoogleApiManager helper = manager.helper;
                    ApiKey apiKey = manager.clients.get(signInKey).key;
                    int requestCode = System.identityHashCode(manager.dispatcher);
                    GoogleApiManager.ApiClientConnection<?> cache = helper.connectionsByKey.get(apiKey);
                    if (cache != null) {
                        SignInSetup coordinator = cache.signInClient;
                        SignInClient signInClient;
                        if (coordinator == null) {
                            signInClient = null;
                        } else {
                            signInClient = coordinator.signInClient;
                        }
                        if (signInClient != null) {
                            Context context = helper.appContext;
                            ((ConnectionClient) signInClient).disconnect();
                            call.setFailedResult(new Status(1, 4, null, PendingIntent.getActivity(context, requestCode, signInClient.getSignInIntent(), PendingIntent.FLAG_UPDATE_CURRENT)));
                            // This call is finished with a failed result, so the loop moves to the
                            // next queued call.
                            continue;
                        }
                    }

                    call.setFailedResult(new Status(1, 4, null, null));
                    continue;
                }
            }

            UnconsumedApiCalls tracker = manager.dispatcher.unconsumedApiCalls;
            tracker.calls.add(call);
            call.setListener(tracker.listener);
            manager.clients.get(key).enqueue(call);
        }

        manager.dispatcher.onConnected((Bundle) null);
    }

    /**
     * Sets the dispatcher's scopes to the required scopes plus the scopes of each optional api
     * whose result succeeded. For example, required {a}, optional X {b} succeeded and Y {c} failed
     * give {a, b}. With no settings the set is empty.
     */
    public static void updateClientSet(ConnectionlessManager manager) {
        ClientSettings settings = manager.connectionOptions;
        ApiClientImpl dispatcher;
        Set scopes;
        if (settings == null) {
            dispatcher = manager.dispatcher;
            scopes = Collections.emptySet();
        } else {
            scopes = new HashSet(settings.requiredScopes);
            Map apiMap = manager.connectionOptions.optionalApis;

            for (Api<?> api : (Set<Api<?>>) apiMap.keySet()) {
                ConnectionResult result = manager.getResult(api.getClientKey());
                if (result != null && result.isSuccess()) {
                    scopes.addAll(((ClientSettings.OptionalApi) apiMap.get(api)).scopes);
                }
            }

            dispatcher = manager.dispatcher;
        }
        dispatcher.scopes = scopes;
    }

    /**
     * Picks the failure to report for the whole connection, or null if no failure counts. Two
     * slots are kept: one for error code 4 in sign-in mode and one for all other errors.
     */
    public static ConnectionResult pickBestResult(ConnectionlessManager manager) {
        ConnectionResult best = null;
        ConnectionResult signInBest = null;
        int bestPriority = 0;
        int signInPriority = 0;
        Iterator iterator = manager.clients.values().iterator();

        while (iterator.hasNext()) {
            ClientFactory client = (ClientFactory) iterator.next();
            Api api = client.getApi();
            ApiKey key = client.key;
            // results must hold an entry for every client, or result is null and isSuccess throws
            // NullPointerException.
            ConnectionResult result = manager.results.get(key);
            // A failure counts when its api's flag is false, or when it has a resolution, or when
            // its error code is user-recoverable.
            if (!result.isSuccess()
                    && (!manager.optionalFlags.get(api).booleanValue() || result.hasResolution() || manager.availabilityChecker.isUserRecoverableError(result.errorCode))) {
                // Every client is treated as having the highest priority, so the first match wins.
                if (result.errorCode == 4 && manager.signInMode) {
                    api.clientBuilder.getPriority();
                    // Both slot priorities are Integer.MAX_VALUE once set, so this test passes
                    // whenever the slot is filled and later matches are skipped.
                    if (signInBest != null && signInPriority <= Integer.MAX_VALUE) {
                        continue;
                    }
                    signInBest = result;
                    signInPriority = Integer.MAX_VALUE;
                    continue;
                }
                api.clientBuilder.getPriority();
                if (best != null && bestPriority <= Integer.MAX_VALUE) {
                    continue;
                }
                best = result;
                bestPriority = Integer.MAX_VALUE;
            }
        }

        // With equal priorities this returns best. If only code-4 failures occurred in sign-in
        // mode, best is null and null is returned, and those calls are then failed one by one in
        // enqueue and drainQueue.
        return best != null && signInBest != null && bestPriority > signInPriority ? signInBest : best;
    }
}
