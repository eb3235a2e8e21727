/*
 * Routes API calls, connection requests and availability checks onto one handler thread, with one
 * ApiClientConnection per ApiKey. The public entry points only post messages, and handleMessage
 * dispatches them by message id, creating connections through registerApi when needed. Each
 * connection queues callbacks until its client connects, runs them once it is connected, and fails
 * them on error, sign-out or timeout. It also arms delayed messages 9, 11 and 12 for the retry,
 * give-up and idle-check steps. SignInCallbacks joins a client's connection progress with an
 * optional sign-in step before the remote service is requested. getOrCreateInstance lazily builds
 * the shared instance under instanceLock, and getInstance requires that it already exists.
 */
package app.api.client.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.availability.Feature;
import app.availability.ConnectionResult;
import app.services.play.core.common.GoogleApiAvailability;
import api.client.Api;
import api.client.ApiClient;
import app.services.play.core.common.api.GoogleApi;
import api.client.MissingApiException;
import api.client.Result;
import app.common.internal.service.AccountAccessor;
import app.common.internal.service.AvailabilityCache;
import app.common.internal.service.ClientSettings;
import app.common.internal.service.ConnectionClient;
import app.services.play.core.common.client.ConnectionInfo;
import app.common.internal.service.ServiceClient;
import app.common.internal.service.ToStringHelper;
import app.sdk.play.services.signin.SignInClient;
import app.ext.services.sdk.tasks.Task;
import app.tasks.TaskSource;
import lib.base.core.text.TextSizes;
import support.util.ParcelHelper;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

/**
 * As the Handler.Callback of its own handler, the manager receives every posted message in
 * handleMessage on the handler thread's looper.
 */
public class GoogleApiManager implements Handler.Callback {
    /**
     * Delivered to calls that are failed by disconnect, and to sign-in calls whose sequence stamp
     * no longer matches callSequence.
     */
    public static final Status signOutStatus = new Status(4, "Sign-out occurred while this API call was in progress.");
    /**
     * Used by onResult to fail the whole queue when the connection result carries error code 4.
     */
    public static final Status notSignedInStatus = new Status(4, "The user must be signed in to make this API call.");
    /**
     * Guards creation and lookup of instance, and is also held while handleFailure runs.
     */
    public static final Object instanceLock = new Object();
    public static GoogleApiManager instance;
    /**
     * Delay before message 9 retries connect() for a connection whose resolution is still pending:
     * 5000 ms.
     */
    public long retryDelayMs = 5000L;
    /**
     * Delay before message 11 gives up on a pending resolution and fails the queue. At 120000 ms
     * it allows about 24 retry periods of 5000 ms.
     */
    public long connectionTimeoutMs = 120000L;
    /**
     * Delay before message 12 runs the idle check maybeDisconnect(true). Message 1 sets it to
     * 10000 or 300000 ms, and message 6 sets it to 300000 ms when the app is not marked as in the
     * background.
     */
    public long reconnectDelayMs = 10000L;
    public final AtomicInteger requestIdCounter = new AtomicInteger(1);
    /**
     * enqueueTask stamps each PendingRequest with the current value. For connections that require
     * sign-in, message 4 rejects a request whose stamp differs from the value at handling time.
     */
    public final AtomicInteger callSequence = new AtomicInteger(0);
    /**
     * Holds one connection per key. Entries are added in registerApi and removed only when message
     * 10 is handled.
     */
    public final Map<ApiKey<?>, ApiClientConnection<?>> connectionsByKey = new ConcurrentHashMap<ApiKey<?>, ApiClientConnection<?>>(5, 0.75f, 1);
    public final Set<ApiKey<?>> pendingKeys = new ArraySet<ApiKey<?>>();
    /**
     * Collects the keys of sign-in connections registered through registerApi. Message 10 removes
     * and disconnects their connections, then empties the set.
     */
    public final Set<ApiKey<?>> keysToClear = new ArraySet<ApiKey<?>>();
    public final Context appContext;
    /**
     * Bound to the looper passed to the constructor, so handleMessage and every posted lambda run
     * on that one thread.
     */
    public final Handler handler;
    public final GoogleApiAvailability availability;
    /**
     * Availability lookups are cached here. The cache is cleared on every connection result and in
     * scheduleTimeouts, so the next connect() checks again.
     */
    public final AvailabilityCache playServicesChecker;

    public static GoogleApiManager getInstance() {
        synchronized (instanceLock) {
            // Throws through checkNotNull when getOrCreateInstance has not yet run.
            ParcelHelper.checkNotNull(instance, "Must guarantee manager is non-null before using getInstance");
            return instance;
        }
    }

    public final void reconnectAll() {
        // Message 3 clears each connection's stored failure and calls connect() on it, which does
        // nothing for clients that are already connected or connecting.
        this.handler.sendMessage(this.handler.obtainMessage(3));
    }

    public final Task<Map<ApiKey<?>, String>> checkApiAvailability(Iterable<? extends GoogleApi<?>> iterable) {
        // The collector carries one result slot per API key. Message 2 fills those slots, either
        // at once or after a connection attempt finishes.
        ResultsCollector collector = new ResultsCollector(iterable);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(2, collector));
        // Returns straight away; the task completes later, on the handler thread.
        return collector.taskSource.task;
    }

    public static GoogleApiManager getOrCreateInstance(Context context) {
        synchronized (instanceLock) {
            if (instance == null) {
                // The dedicated thread must be started before getLooper, which waits until that
                // thread's looper exists.
                HandlerThread handlerThread = new HandlerThread("GoogleApiHandler", 9);
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                // The application context is stored rather than the caller's context, so the
                // manager does not keep an Activity alive. The constructor posts message 6 as its
                // first message.
                instance = new GoogleApiManager(context.getApplicationContext(), looper, GoogleApiAvailability.instance);
            }
            return instance;
        }
    }

    /**
     * Requesting the remote service needs two events: a successful connection, which sets
     * signInRequested, and, when the client requires sign-in, an account from onSignInSuccess.
     * Whichever of the two arrives second calls getRemoteService, so the two events may come in
     * either order.
     */
    public final class SignInCallbacks implements ConnectionClient.ProgressCallbacks {
        public final Api.Client client;
        public final ApiKey<?> apiKey;
        public AccountAccessor accountAccessor = null;
        public Set<Scope> grantedScopes = null;
        public boolean signInRequested = false;

        public SignInCallbacks(Api.Client client, ApiKey<?> apiKey) {
            this.client = client;
            this.apiKey = apiKey;
        }

        /**
         * A null account or null scopes is logged and handled as a failed sign-in with code 4. It
         * is not stored.
         */
        public final void onSignInSuccess(AccountAccessor accountAccessor, Set<Scope> scopes) {
            if (accountAccessor == null || scopes == null) {
                Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                onSignInFailed(new ConnectionResult(4, null, null));
                return;
            } else {
                this.accountAccessor = accountAccessor;
                this.grantedScopes = scopes;
                // If the connection has not yet succeeded, the account and scopes are only stored.
                // onConnectionResult uses them later.
                if (this.signInRequested && this.accountAccessor != null) {
                    ((ConnectionClient) this.client).getRemoteService(this.accountAccessor, this.grantedScopes);
                    return;
                }
                return;
            }
        }

        @Override
        public final void onConnectionResult(ConnectionResult connectionResult) {
            if (connectionResult.isSuccess()) {
                this.signInRequested = true;
                if (!this.client.requiresSignIn()) {
                    ((ConnectionClient) this.client).getRemoteService(null, ((ConnectionClient) this.client).getScopes());
                } else if (this.accountAccessor != null) {
                    ((ConnectionClient) this.client).getRemoteService(this.accountAccessor, this.grantedScopes);
                }
                return;
            }
            // The failure is posted rather than called directly, because onSignInFailed asserts it
            // is running on the handler thread.
            GoogleApiManager.getHandler(GoogleApiManager.this).post(() -> onSignInFailed(connectionResult));
        }

        /**
         * Disconnects the client, then sends the result through the connection's onResult, which
         * notifies waiting collectors and fails, retries or keeps the queue.
         */
        public final void onSignInFailed(ConnectionResult connectionResult) {
            ApiClientConnection<?> connection = (ApiClientConnection<?>) GoogleApiManager.getConnectionsByKey(GoogleApiManager.this).get(apiKey);
            ParcelHelper.checkHandlerThread(getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            ((ConnectionClient) connection.client).disconnect();
            connection.onResult(connectionResult);
        }
    }

    /**
     * Holds all per-key state: the built client, the queue of waiting calls, the collectors
     * waiting on the next connection outcome, and the retry and timeout flags. Apart from the
     * first hop inside the callbacks, its methods expect to run on the manager's handler thread.
     */
    public final class ApiClientConnection<O extends Api.ApiOptions> implements ApiClient.ConnectionCallbacks, ApiClient.ResultCallback, StepCallbacks {
        public final Api.Client client;
        public final ApiKey<O> apiKey;
        public final PendingResultRegistry lifecycle;
        /**
         * Taken from the API's instanceId. Message 5 uses it to find this connection, and onResult
         * passes it when it shows an error notification.
         */
        public final int sessionNumber;
        public final SignInSetup signInClient;
        /**
         * FIFO queue of calls waiting for a connection. executePending drains it in insertion
         * order.
         */
        public final Queue<ApiCallback> queue = new LinkedList<ApiCallback>();
        /**
         * Collectors from message 2 that are waiting for this connection's next outcome.
         * notifyCallbacks answers them and then empties the set.
         */
        public final Set<ResultsCollector> pendingResults = new HashSet<ResultsCollector>();
        /**
         * Keyed listener registrations. A non-empty map stops maybeDisconnect from disconnecting,
         * and disconnect enqueues one KeyedRequest per key.
         */
        public final Map<ListenerHolder.ListenerKey<?>, NoOpConnection> memberships = new HashMap<ListenerHolder.ListenerKey<?>, NoOpConnection>();
        /**
         * Feature entries checked by messages 15 and 16. Message 15 acts only while its entry is
         * present, and message 16 removes it.
         */
        public final List<ApiKeyFeature> failureHandlers = new ArrayList<ApiKeyFeature>();
        public final Api.AnyClient callbacks;
        /**
         * A failure is stored here only when the queue was empty at the time. Message 2 reports
         * it, and enqueueTask replays it through onResult if it has a resolution.
         */
        public ConnectionResult lastConnectionResult = null;
        /**
         * True while the retry and give-up messages 9 and 11 may still be scheduled, or after
         * error code 18. cancelTimeouts resets it.
         */
        public boolean resolutionPending;

        public ApiClientConnection(GoogleApi<O> api) {
            // The client is built on the handler thread's looper, with this connection as its
            // callbacks, so client events can be delivered there.
            this.client = api.buildClient(GoogleApiManager.getHandler(GoogleApiManager.this).getLooper(), this);
            Api.Client builtClient = this.client;
            if (builtClient instanceof ServiceClient) {
                ((ServiceClient) builtClient).onConnectionLost();
                this.callbacks = null;
            } else {
                this.callbacks = builtClient;
            }
            this.apiKey = api.apiKey;
            this.lifecycle = new PendingResultRegistry();
            this.sessionNumber = api.instanceId;
            // The sign-in setup exists only for clients that require sign-in. connect() relies on
            // it being non-null in that case.
            if (this.client.requiresSignIn()) {
                this.signInClient = api.createSignInSetup(GoogleApiManager.getContext(GoogleApiManager.this), GoogleApiManager.getHandler(GoogleApiManager.this));
            } else {
                this.signInClient = null;
            }
        }

        public final boolean requiresSignIn() {
            return this.client.requiresSignIn();
        }

        @Override
        public final void onConnected(Bundle bundle) {
            // Client callbacks may arrive on any thread. Work runs directly when already on the
            // handler looper; otherwise it is posted there.
            if (Looper.myLooper() == GoogleApiManager.getHandler(GoogleApiManager.this).getLooper()) {
                onConnected();
            } else {
                GoogleApiManager.getHandler(GoogleApiManager.this).post(() -> onConnected());
            }
        }

        public final void scheduleReconnect() {
            // Any earlier idle check for this key is removed first, so only the newest one fires.
            // With the default delay, a call finishing at time t moves the check to t + 10000 ms.
            GoogleApiManager.getHandler(GoogleApiManager.this).removeMessages(12, this.apiKey);
            Handler handler = GoogleApiManager.getHandler(GoogleApiManager.this);
            handler.sendMessageDelayed(handler.obtainMessage(12, this.apiKey), GoogleApiManager.getReconnectDelayMs(GoogleApiManager.this));
        }

        @Override
        public final void onConnectionSuspended(int cause) {
            // The suspension cause is ignored. Every suspension leads to the same retry and
            // give-up scheduling.
            if (Looper.myLooper() == GoogleApiManager.getHandler(GoogleApiManager.this).getLooper()) {
                scheduleTimeouts();
            } else {
                GoogleApiManager.getHandler(GoogleApiManager.this).post(() -> scheduleTimeouts());
            }
        }

        @Override
        public final void onConnectionResult(ConnectionResult connectionResult, Api<?> api, boolean optional) {
            // The api and optional arguments are ignored; only the result is forwarded to
            // onResult.
            if (Looper.myLooper() == GoogleApiManager.getHandler(GoogleApiManager.this).getLooper()) {
                onResult(connectionResult);
            } else {
                GoogleApiManager.getHandler(GoogleApiManager.this).post(() -> onResult(connectionResult));
            }
        }

        /**
         * Treats a lost connection as resolvable: the flag is set, lifecycle results are
         * force-cancelled, and then message 9 (reconnect after 5000 ms) and message 11 (give up
         * after 120000 ms) are posted for this key. If the client reconnects first, onConnected
         * calls cancelTimeouts, which removes both messages.
         */
        public final void scheduleTimeouts() {
            clearLastConnectionResult();
            this.resolutionPending = true;
            this.lifecycle.forceCancelAll();
            Handler handler = GoogleApiManager.getHandler(GoogleApiManager.this);
            Message retry = Message.obtain(GoogleApiManager.getHandler(GoogleApiManager.this), 9, this.apiKey);
            handler.sendMessageDelayed(retry, GoogleApiManager.getRetryDelayMs(GoogleApiManager.this));
            Message giveUp = Message.obtain(GoogleApiManager.getHandler(GoogleApiManager.this), 11, this.apiKey);
            handler.sendMessageDelayed(giveUp, GoogleApiManager.getConnectionTimeoutMs(GoogleApiManager.this));
            GoogleApiManager.getPlayServicesChecker(GoogleApiManager.this).cache.clear();
        }

        public final void connect() {
            // Does nothing if the client is already connected or connecting, so repeated calls
            // from several messages start at most one attempt.
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            if (!((ConnectionClient) this.client).isConnected()) {
                if (!((ConnectionClient) this.client).isConnecting()) {
                    AvailabilityCache checker = GoogleApiManager.getPlayServicesChecker(GoogleApiManager.this);
                    Context context = GoogleApiManager.getContext(GoogleApiManager.this);
                    Api.Client apiClient = this.client;
                    int availabilityCode = checker.resolveAvailability(context, apiClient);
                    // A non-zero availability code is reported through onResult as a failed
                    // connection, and no connection is attempted.
                    if (availabilityCode != 0) {
                        onResult(new ConnectionResult(availabilityCode, null, null));
                        return;
                    }
                    // The same callbacks object goes to both the sign-in setup and client.connect,
                    // so the sign-in result and the connection result can meet in it.
                    SignInCallbacks signInCallbacks = new SignInCallbacks(this.client, this.apiKey);
                    if (this.client.requiresSignIn()) {
                        SignInSetup setup = this.signInClient;
                        // Any sign-in client from an earlier attempt is disconnected before its
                        // replacement is built.
                        if (setup.signInClient != null) {
                            ((ConnectionClient) setup.signInClient).disconnect();
                        }
                        setup.clientSettings.setSessionId(Integer.valueOf(System.identityHashCode(setup)));
                        Api.ClientBuilder clientFactory = setup.clientFactory;
                        Context context2 = setup.context;
                        Looper looper = setup.handler.getLooper();
                        ClientSettings clientSettings = setup.clientSettings;
                        setup.signInClient = (SignInClient) clientFactory.buildClient(context2, looper, clientSettings, clientSettings.signInOptions, setup, setup);
                        setup.callbacks = signInCallbacks;
                        // With null or empty scopes, sign-in is not started. A failure with code 4
                        // is posted to the setup's handler instead, so it arrives after connect
                        // has returned.
                        if (setup.scopes == null || setup.scopes.isEmpty()) {
                            setup.handler.post(() -> setup.callbacks.onSignInFailed(new ConnectionResult(4, null, null)));
                        } else {
                            setup.signInClient.signIn(setup);
                        }
                    }
                    ((ConnectionClient) this.client).connect(signInCallbacks);
                }
            }
        }

        /**
         * Returns true only when the client is connected, has no memberships and no pending
         * results or tasks. A busy connection with rescheduleIfBusy set re-arms the idle check. Message 12 passes
         * true and message 14 passes false.
         */
        public final boolean maybeDisconnect(boolean rescheduleIfBusy) {
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            // A disconnected client returns false without re-arming. The idle check then stays off
            // until onConnected or a successful enqueueTask arms it again.
            if (!((ConnectionClient) this.client).isConnected()) {
                return false;
            }
            if (this.memberships.size() != 0) {
                return false;
            }
            // Busy here means the lifecycle registry still holds pending results or listener
            // holders.
            if ((!this.lifecycle.pendingResults.isEmpty() || !this.lifecycle.listenerHolders.isEmpty())) {
                if (rescheduleIfBusy) {
                    scheduleReconnect();
                }
                return false;
            }
            ((ConnectionClient) this.client).disconnect();
            return true;
        }

        public final void executePending() {
            // Iterates a snapshot, so removing finished calls from the real queue does not disturb
            // the loop.
            ArrayList arrayList = new ArrayList(this.queue);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ApiCallback next = (ApiCallback) arrayList.get(i);
                // Stops as soon as the client drops its connection, for example after executeTask
                // handled a dead remote object. The rest of the calls stay queued in order.
                if (!((ConnectionClient) this.client).isConnected()) {
                    return;
                }
                // Calls for which maybeExecute returns false stay in the queue.
                if (maybeExecute(next)) {
                    this.queue.remove(next);
                }
            }
        }

        public final void notifyCallbacks(ConnectionResult connectionResult) {
            for (ResultsCollector next : this.pendingResults) {
                String str;
                // The endpoint package name is reported only for a success. Failures give each
                // collector a null name.
                if (ParcelHelper.equal(connectionResult, ConnectionResult.RESULT_SUCCESS)) {
                    str = ((ConnectionClient) this.client).getEndpointPackageName();
                } else {
                    str = null;
                }
                next.setResult(this.apiKey, connectionResult, str);
            }
            // Emptying the set means each collector is answered at most once per connection
            // outcome. A later outcome does not reach it.
            this.pendingResults.clear();
        }

        public final void clearLastConnectionResult() {
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            this.lastConnectionResult = null;
        }

        /**
         * The order matters: queued calls fail with the sign-out status before the membership
         * requests are enqueued, so those new requests are not failed by this same pass.
         */
        public final void disconnect() {
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            failQueued(GoogleApiManager.signOutStatus);
            this.lifecycle.cancelOnSignOut();
            // Iterates an array copy of the keys rather than the live key set of memberships.
            for (ListenerHolder.ListenerKey listenerKey : (ListenerHolder.ListenerKey[]) this.memberships.keySet().toArray(new ListenerHolder.ListenerKey[this.memberships.size()])) {
                enqueueTask(new KeyedRequest(listenerKey, new TaskSource<>()));
            }
            notifyCallbacks(new ConnectionResult(4, null, null));
            // signOut is sent only to a client that is still connected. Collectors have already
            // been told of failure code 4 either way.
            if (((ConnectionClient) this.client).isConnected()) {
                Api.Client apiClient = this.client;
                ((ConnectionClient) apiClient).signOut();
            }
        }

        @Override
        public final void onResult(ConnectionResult connectionResult) {
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            SignInSetup setup = this.signInClient;
            if (!(setup == null || setup.signInClient == null)) {
                ((ConnectionClient) setup.signInClient).disconnect();
            }
            clearLastConnectionResult();
            // The availability cache is cleared so the next connect() asks for availability again
            // instead of reusing a stale code.
            GoogleApiManager.getPlayServicesChecker(GoogleApiManager.this).cache.clear();
            notifyCallbacks(connectionResult);
            if (connectionResult.errorCode == 4) {
                failQueued(GoogleApiManager.notSignedInStatus);
            } else if (this.queue.isEmpty()) {
                this.lastConnectionResult = connectionResult;
            } else if (!handleFailure(connectionResult)) {
                GoogleApiManager googleApiManager = GoogleApiManager.this;
                int i = this.sessionNumber;
                if (!googleApiManager.availability.showErrorNotification(googleApiManager.appContext, connectionResult, i)) {
                    if (connectionResult.errorCode == 18) {
                        this.resolutionPending = true;
                    }
                    // The retry leaves the queue intact. Message 9 calls connect() again only
                    // while the flag is still set.
                    if (this.resolutionPending) {
                        Handler handler = GoogleApiManager.getHandler(GoogleApiManager.this);
                        Message obtain = Message.obtain(GoogleApiManager.getHandler(GoogleApiManager.this), 9, this.apiKey);
                        handler.sendMessageDelayed(obtain, GoogleApiManager.this.retryDelayMs);
                        return;
                    }
                    String apiName;
                    failQueued(new Status(17, new StringBuilder(TextSizes.estimateLength(apiName = this.apiKey.api.name, 38)).append("API: ").append(apiName).append(" is not available on this device.").toString()));
                }
            }
        }

        /**
         * The order matters: collectors see success, the retry and give-up messages are cancelled,
         * queued calls run, and the idle check is armed last.
         */
        public final void onConnected() {
            clearLastConnectionResult();
            notifyCallbacks(ConnectionResult.RESULT_SUCCESS);
            cancelTimeouts();
            for (NoOpConnection next : this.memberships.values()) {
                throw null;
            }
            executePending();
            scheduleReconnect();
        }

        public final void cancelTimeouts() {
            // Without a pending resolution there are no messages 9 or 11 to remove, so both are
            // left alone.
            if (this.resolutionPending) {
                GoogleApiManager.getHandler(GoogleApiManager.this).removeMessages(11, this.apiKey);
                GoogleApiManager.getHandler(GoogleApiManager.this).removeMessages(9, this.apiKey);
                this.resolutionPending = false;
            }
        }

        /**
         * Returns true when the call has been handed to executeTask, which tells callers to drop
         * it from the queue.
         */
        public final boolean maybeExecute(ApiCallback taskApiCall) {
            if (!(taskApiCall instanceof BatchCallback)) {
                executeTask(taskApiCall);
                return true;
            }
            BatchCallback batchCallback = (BatchCallback) taskApiCall;
            batchCallback.createRequests(this);
            Feature missingFeature = findMissingFeature(null);
            if (missingFeature == null) {
                executeTask(taskApiCall);
                return true;
            }
            KeyedRequest keyedRequest = (KeyedRequest) batchCallback;
            NoOpConnection registered = memberships.get(keyedRequest.listenerKey);
            if (registered != null) {
                throw null;
            }
            MissingApiException missingApiException = new MissingApiException(missingFeature);
            ((KeyedRequest) batchCallback).taskSource.task.trySetException(missingApiException);
            return false;
        }

        /**
         * Builds a map from feature name to available version, then returns the first required
         * feature that is absent or has a lower version. Example: with {"a": 3} available, a
         * requirement of a at version 5 returns that feature, and a at version 2 passes. Null or
         * empty input returns null. Missing connection info counts as no features available.
         */
        public final Feature findMissingFeature(Feature[] featureArr) {
            if (!(featureArr == null || featureArr.length == 0)) {
                ConnectionInfo connectionInfo = ((ConnectionClient) this.client).connectionInfo;
                Feature[] availableFeatures = connectionInfo == null ? null : connectionInfo.features;
                if (availableFeatures == null) {
                    availableFeatures = new Feature[0];
                }
                Map<String, Long> versionsByName = new ArrayMap<>(availableFeatures.length);
                for (Feature available : availableFeatures) {
                    // If two available features share a name, the later one overwrites the
                    // earlier.
                    versionsByName.put(available.name, Long.valueOf(available.getVersion()));
                }
                for (Feature required : featureArr) {
                    String str = required.name;
                    if (!versionsByName.containsKey(str) || versionsByName.get(str).longValue() < required.getVersion()) {
                        return required;
                    }
                }
            }
            return null;
        }

        // Never treats the failure as handled.
        public final boolean handleFailure(ConnectionResult connectionResult) {
            synchronized (GoogleApiManager.instanceLock) {
                GoogleApiManager.onIdle(GoogleApiManager.this);
                return false;
            }
        }

        /**
         * When connected, the call runs at once and success re-arms the idle check. A call that
         * does not run is queued. When not connected, the call is queued first; a stored failure
         * that has a resolution is replayed through onResult, and otherwise connect() is started.
         */
        public final void enqueueTask(ApiCallback taskApiCall) {
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            if (((ConnectionClient) this.client).isConnected()) {
                if (maybeExecute(taskApiCall)) {
                    scheduleReconnect();
                    return;
                } else {
                    this.queue.add(taskApiCall);
                    return;
                }
            } else {
                this.queue.add(taskApiCall);
                ConnectionResult connectionResult = this.lastConnectionResult;
                // Replaying the stored failure lets onResult retry, notify or fail the queue
                // without a new connection attempt.
                if (connectionResult != null && connectionResult.hasResolution()) {
                    onResult(this.lastConnectionResult);
                    return;
                } else {
                    connect();
                    return;
                }
            }
        }

        public final void executeTask(ApiCallback taskApiCall) {
            // The call is registered with the lifecycle registry, together with the sign-in flag,
            // before its result is delivered. This lets later cancellations reach it.
            taskApiCall.deliverWithFlag(this.lifecycle, requiresSignIn());
            try {
                taskApiCall.deliverResult(this);
            } catch (DeadObjectException e) {
                onConnectionSuspended(1);
                ((ConnectionClient) this.client).disconnect();
            }
        }

        public final void failQueued(Status status) {
            // Every queued call receives the same status, and then the queue is emptied. Calls
            // enqueued afterwards are not affected.
            ParcelHelper.checkHandlerThread(GoogleApiManager.getHandler(GoogleApiManager.this), "Must be called on the handler thread");
            Iterator<ApiCallback> it = this.queue.iterator();
            while (it.hasNext()) {
                it.next().deliverStatus(status);
            }
            this.queue.clear();
        }
    }

    /**
     * Reuses the existing connection for the key and creates one only when there is none.
     * connect() runs every time, but it does nothing for a client that is already connected or
     * connecting.
     */
    public final void registerApi(GoogleApi<?> api) {
        ApiKey<?> apiKey = api.apiKey;
        ApiClientConnection<?> connection = this.connectionsByKey.get(apiKey);
        if (connection == null) {
            connection = new ApiClientConnection<>(api);
            this.connectionsByKey.put(apiKey, connection);
        }
        // Sign-in clients are dropped again when message 10 is handled.
        if (connection.requiresSignIn()) {
            this.keysToClear.add(apiKey);
        }
        connection.connect();
    }

    @Override
    public boolean handleMessage(Message message) {
        int i = message.what;
        switch (i) {
            case 1:
                // true selects 10000 ms and false selects 300000 ms. All pending idle checks are
                // cancelled and re-posted, one per known key, with the new delay.
                boolean booleanValue = ((Boolean) message.obj).booleanValue();
                this.reconnectDelayMs = booleanValue ? 10000L : 300000L;
                this.handler.removeMessages(12);
                for (ApiKey<?> key : this.connectionsByKey.keySet()) {
                    Handler handler = this.handler;
                    handler.sendMessageDelayed(handler.obtainMessage(12, key), this.reconnectDelayMs);
                }
                return true;
            case 2:
                ResultsCollector collector = (ResultsCollector) message.obj;
                // Each key is answered at once when its client is connected or has a stored
                // failure. Otherwise the collector waits on the connection and a connect is
                // started.
                Iterator<ApiKey<?>> it = collector.results.keySet().iterator();
                while (true) {
                    if (it.hasNext()) {
                        ApiKey<?> resultKey = it.next();
                        ApiClientConnection<?> connection = this.connectionsByKey.get(resultKey);
                        if (connection == null) {
                            // An unknown key gets result 13, and the loop stops there. Keys after
                            // it are not answered by this message.
                            collector.setResult(resultKey, new ConnectionResult(13, null, null), null);
                            break;
                        } else if (((ConnectionClient) connection.client).isConnected()) {
                            collector.setResult(resultKey, ConnectionResult.RESULT_SUCCESS, ((ConnectionClient) connection.client).getEndpointPackageName());
                        } else {
                            ParcelHelper.checkHandlerThread(getHandler(this), "Must be called on the handler thread");
                            if (connection.lastConnectionResult != null) {
                                ParcelHelper.checkHandlerThread(getHandler(this), "Must be called on the handler thread");
                                collector.setResult(resultKey, connection.lastConnectionResult, null);
                            } else {
                                ParcelHelper.checkHandlerThread(this.handler, "Must be called on the handler thread");
                                connection.pendingResults.add(collector);
                                connection.connect();
                            }
                        }
                    } else {
                        break;
                    }
                }
                return true;
            case 3:
                for (ApiClientConnection<?> existing : this.connectionsByKey.values()) {
                    existing.clearLastConnectionResult();
                    existing.connect();
                }
                return true;
            case 4:
            case 8:
            case 13:
                // Messages 4, 8 and 13 all carry a PendingRequest. An unknown API is registered
                // first, so the lookup that follows finds a connection.
                PendingRequest request = (PendingRequest) message.obj;
                ApiClientConnection<?> target = this.connectionsByKey.get(request.api.apiKey);
                if (target == null) {
                    registerApi(request.api);
                    target = this.connectionsByKey.get(request.api.apiKey);
                }
                // Example: a request stamped 0 and handled after callSequence has become 1 is
                // failed with the sign-out status, and its sign-in connection is disconnected.
                if (target.requiresSignIn() && this.callSequence.get() != request.requestId) {
                    request.callback.deliverStatus(signOutStatus);
                    target.disconnect();
                } else {
                    target.enqueueTask(request.callback);
                }
                return true;
            case 5:
                // arg1 is matched against sessionNumber. The first matching connection has its
                // queue failed with code 17 and the resolution error text.
                int apiId = message.arg1;
                ConnectionResult connectionResult = (ConnectionResult) message.obj;
                ApiClientConnection<?> failing = null;
                for (ApiClientConnection<?> candidate : this.connectionsByKey.values()) {
                    if (candidate.sessionNumber == apiId) {
                        failing = candidate;
                        break;
                    }
                }
                if (failing != null) {
                    String errorString = this.availability.getErrorString(connectionResult.errorCode);
                    String errorMessage = connectionResult.errorMessage;
                    int length = TextSizes.estimateLength(errorMessage, TextSizes.estimateLength(errorString, 69));
                    String text = new StringBuilder(length)
                            .append("Error resolution was canceled by the user, original error message: ").append(errorString)
                            .append(": ").append(errorMessage).toString();
                    failing.failQueued(new Status(17, text));
                } else {
                    StringBuilder sb = new StringBuilder(76);
                    sb.append("Could not find API instance ");
                    sb.append(apiId);
                    sb.append(" while trying to fail enqueued calls.");
                    Log.wtf("GoogleApiManager", sb.toString(), new Exception());
                }
                return true;
            case 6:
                // Posted once, by the constructor. It only acts when the application context is an
                // Application, and it registers a ClientStateListener with the shared detector.
                Context applicationContext = this.appContext.getApplicationContext();
                if (applicationContext instanceof Application) {
                    BackgroundDetector.initialize((Application) applicationContext);
                    ClientStateListener listener = new ClientStateListener(this);
                    BackgroundDetector backgroundDetector = BackgroundDetector.instance;
                    backgroundDetector.addListener(listener);
                    if (!backgroundDetector.initialized.get()) {
                        ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                        ActivityManager.getMyMemoryState(runningAppProcessInfo);
                        // getAndSet lets only the first initializer decide. A process importance
                        // above 100 marks the detector as in the background.
                        if (!backgroundDetector.initialized.getAndSet(true) && runningAppProcessInfo.importance > 100) {
                            backgroundDetector.inBackground.set(true);
                        }
                    }
                    // When the detector is not marked as in the background, the idle-check delay
                    // becomes 300000 ms.
                    if (!backgroundDetector.inBackground.get()) {
                        this.reconnectDelayMs = 300000L;
                    }
                }
                return true;
            case 7:
                registerApi((GoogleApi) message.obj);
                return true;
            case 9:
                if (this.connectionsByKey.containsKey(message.obj)) {
                    ApiClientConnection<?> resuming = this.connectionsByKey.get(message.obj);
                    ParcelHelper.checkHandlerThread(this.handler, "Must be called on the handler thread");
                    // Retries only while the resolution is still pending. A connection that
                    // succeeded in between has had the flag cleared by cancelTimeouts, so a late
                    // retry is ignored.
                    if (resuming.resolutionPending) {
                        resuming.connect();
                    }
                }
                return true;
            case 10:
                // Each cleared key's connection is removed from the map and disconnected, which
                // fails its queue with the sign-out status.
                for (ApiKey<?> clearedKey : this.keysToClear) {
                    this.connectionsByKey.remove(clearedKey).disconnect();
                }
                this.keysToClear.clear();
                return true;
            case 11:
                if (this.connectionsByKey.containsKey(message.obj)) {
                    ApiClientConnection<?> timedOut = this.connectionsByKey.get(message.obj);
                    ParcelHelper.checkHandlerThread(this.handler, "Must be called on the handler thread");
                    // Acts only if the resolution is still pending. The failure status text
                    // depends on whether the availability check returns 18.
                    if (timedOut.resolutionPending) {
                        timedOut.cancelTimeouts();
                        timedOut.failQueued(this.availability.checkAvailability(this.appContext) == 18 ? new Status(8, "Connection timed out while waiting for Google Play services update to complete.") : new Status(8, "API failed to connect while resuming due to an unknown error."));
                        ((ConnectionClient) timedOut.client).disconnect();
                    }
                }
                return true;
            case 12:
                if (this.connectionsByKey.containsKey(message.obj)) {
                    // A busy connection re-arms this same check, so it repeats every
                    // reconnectDelayMs until the connection is idle or disconnected.
                    this.connectionsByKey.get(message.obj).maybeDisconnect(true);
                }
                return true;
            case 14:
                RegistrationRecord record = (RegistrationRecord) message.obj;
                ApiKey<?> registrationKey = record.registration;
                if (!this.connectionsByKey.containsKey(registrationKey)) {
                    // An unknown key completes the task with false. A known key completes it with
                    // whether maybeDisconnect(false) actually disconnected.
                    record.listenerHolder.task.trySetResult(false);
                } else {
                    record.listenerHolder.task.trySetResult(this.connectionsByKey.get(registrationKey).maybeDisconnect(false));
                }
                return true;
            case 15:
                ApiKeyFeature pendingFeature = (ApiKeyFeature) message.obj;
                if (this.connectionsByKey.containsKey(pendingFeature.key)) {
                    ApiClientConnection<?> featureConnection = this.connectionsByKey.get(pendingFeature.key);
                    // Skipped once the feature entry has been removed by message 16, or while a
                    // resolution is pending. Otherwise it connects, or drains the queue if already
                    // connected.
                    if (featureConnection.failureHandlers.contains(pendingFeature) && !featureConnection.resolutionPending) {
                        if (!((ConnectionClient) featureConnection.client).isConnected()) {
                            featureConnection.connect();
                        } else {
                            featureConnection.executePending();
                        }
                    }
                }
                return true;
            case 16:
                ApiKeyFeature removedFeature = (ApiKeyFeature) message.obj;
                if (this.connectionsByKey.containsKey(removedFeature.key)) {
                    ApiClientConnection<?> featureOwner = this.connectionsByKey.get(removedFeature.key);
                    // Acts only if the entry was still registered. Its pending 15 and 16 messages
                    // are removed, so neither runs after removal.
                    if (featureOwner.failureHandlers.remove(removedFeature)) {
                        this.handler.removeMessages(15, removedFeature);
                        this.handler.removeMessages(16, removedFeature);
                        Feature missingFeature = removedFeature.feature;
                        // Matching calls are first collected and then removed, so the queue is not
                        // modified while it is being iterated.
                        ArrayList arrayList = new ArrayList(featureOwner.queue.size());
                        for (ApiCallback queued : featureOwner.queue) {
                            if (queued instanceof BatchCallback) {
                                // createRequests is called on every queued batch callback, and
                                // only those whose returned array names the removed feature are
                                // failed.
                                Feature[] required = ((BatchCallback) queued).createRequests(featureOwner);
                                if (required != null && Arrays.asList(required).contains(missingFeature)) {
                                    arrayList.add(queued);
                                }
                            }
                        }
                        int size = arrayList.size();
                        for (int j = 0; j < size; j++) {
                            ApiCallback call = (ApiCallback) arrayList.get(j);
                            featureOwner.queue.remove(call);
                            call.deliverException(new MissingApiException(missingFeature));
                        }
                    }
                }
                return true;
            default:
                StringBuilder sb2 = new StringBuilder(31);
                sb2.append("Unknown message id: ");
                sb2.append(i);
                Log.w("GoogleApiManager", sb2.toString());
                return false;
        }
    }

    /**
     * Pairs a key with a feature. equals and hashCode cover both fields, so
     * failureHandlers.contains and remove find an equal pair that was built separately.
     */
    private static final class ApiKeyFeature {
        public ApiKey<?> key;
        public Feature feature;

        @Override
        public final int hashCode() {
            // Hashes exactly the two fields that equals compares, which keeps the pair usable in
            // hashed collections.
            return Arrays.hashCode(new Object[]{this.key, this.feature});
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj != null && (obj instanceof ApiKeyFeature)) {
                ApiKeyFeature other = (ApiKeyFeature) obj;
                if (ParcelHelper.equal(this.key, other.key) && ParcelHelper.equal(this.feature, other.feature)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final String toString() {
            ToStringHelper helper = ParcelHelper.toStringHelper(this);
            helper.add("key", this.key);
            helper.add("feature", this.feature);
            return helper.toString();
        }
    }

    /**
     * Static accessors give the inner classes read access to manager fields; each one returns the
     * field as it is.
     */
    public static long getReconnectDelayMs(GoogleApiManager googleApiManager) {
        return googleApiManager.reconnectDelayMs;
    }

    public static long getConnectionTimeoutMs(GoogleApiManager googleApiManager) {
        return googleApiManager.connectionTimeoutMs;
    }

    public static long getRetryDelayMs(GoogleApiManager googleApiManager) {
        return googleApiManager.retryDelayMs;
    }

    public static Map getConnectionsByKey(GoogleApiManager googleApiManager) {
        return googleApiManager.connectionsByKey;
    }

    public static AvailabilityCache getPlayServicesChecker(GoogleApiManager googleApiManager) {
        return googleApiManager.playServicesChecker;
    }

    public static Handler getHandler(GoogleApiManager googleApiManager) {
        return googleApiManager.handler;
    }

    public static Context getContext(GoogleApiManager googleApiManager) {
        return googleApiManager.appContext;
    }

    public static void onIdle(GoogleApiManager googleApiManager) {
    }

    /**
     * The handler sends messages back to this instance on the given looper. Message 6 is posted at
     * once, so background-state setup runs on the handler thread before any later message.
     */
    public GoogleApiManager(Context context, Looper looper, GoogleApiAvailability googleApiAvailability) {
        this.appContext = context;
        this.handler = new Handler(looper, this);
        this.availability = googleApiAvailability;
        this.playServicesChecker = new AvailabilityCache(googleApiAvailability);
        this.handler.sendMessage(this.handler.obtainMessage(6));
    }

    /**
     * Returns after posting; the call is wrapped with its type and stamped with the current
     * callSequence. Message 4 later checks the stamp and either enqueues or rejects the call.
     */
    public final <O extends Api.ApiOptions> void enqueueTask(GoogleApi<O> api, int type, ApiCall<?, ?> taskApiCall) {
        ApiRequest apiRequest = new ApiRequest(type, taskApiCall);
        this.handler.sendMessage(this.handler.obtainMessage(4, new PendingRequest(apiRequest, this.callSequence.get(), api)));
    }
}
