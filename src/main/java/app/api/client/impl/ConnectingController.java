/*
 * Drives an API client through connecting in two steps: step 0 binds services and signs in when
 * needed, and step 1 fetches each client's remote service. begin resets state, creates a
 * ServiceBindingCallback per requested API, builds a sign-in client when any requested client
 * needs sign-in, and submits the binding work to ClientExecutors. Each callback counts down
 * remainingConnections through onStepFinished, and the callback that reaches zero either advances
 * the step, completes the connection or fails it with the recorded failure. Per-client failures
 * collect in the manager's pendingResults, and a callback for the wrong step fails the whole
 * connection. Executor work is kept in pendingTasks so that failure or cleanup can cancel it.
 */
package app.api.client.impl;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;
import api.client.Api;
import api.client.Result;
import app.common.internal.service.AccountAccessor;
import app.common.internal.service.ClientSettings;
import app.common.internal.service.ConnectionClient;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;

import com.google.android.gms.common.api.internal.ServiceBindingsTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.locks.Lock;

public final class ConnectingController implements ConnectionState {
    /**
     * Taken by ServiceBindingCallback around step 0 callbacks; completeConnection locks the
     * manager's own lock instead.
     */
    public final Lock lock;
    public final ConnectionManager manager;
    public final Context context;
    public final ClientSettings clientSettings;
    /**
     * Maps each requested API to whether it is optional; an optional API's failure becomes the
     * overall failure only if it can be resolved.
     */
    public final Map<Api<?>, Boolean> requestedApis;
    public final ServicesAvailability availability;
    public final Api.ClientBuilder<? extends SignInClient, SignInOptions> signInClientBuilder;
    /**
     * Futures of work submitted to ClientExecutors, kept so cancelPendingTasks can cancel them.
     */
    public ArrayList<Future<?>> pendingTasks = new ArrayList<>();
    /**
     * 0 while binding services and signing in, 1 while fetching remote services; isCurrentStep
     * rejects callbacks meant for the other step.
     */
    public int currentStep = 0;
    /**
     * Merges the bundles from clients' onConnected calls and is handed to the listener, or null is
     * passed if nothing arrived.
     */
    public final Bundle connectionHint = new Bundle();
    /**
     * Keys of optional APIs whose clients need sign-in; abandonSignIn gives each a result so step
     * 1 skips it.
     */
    public final Set<Api.ClientKey> optionalSignInKeys = new HashSet<>();
    public SignInClient signInClient;
    /**
     * Callbacks still expected in the current step, reset to the manager's client count at the
     * start of each step.
     */
    public int remainingConnections;
    public int failurePriority;
    /**
     * Stays true only while every API whose client needs sign-in is optional.
     */
    public boolean signInOptional;
    public boolean requiresSignIn;
    /**
     * Failure kept for the step; if it is set when the step's count reaches zero, the connection
     * fails with it.
     */
    public ConnectionResult failedResult;
    public AccountAccessor accountAccessor;
    /**
     * When true, completeConnection asks the sign-in client to store accountAccessor together with
     * defaultAccount.
     */
    public boolean reportAccount;
    public boolean defaultAccount;
    public boolean signedIn;

    @Override
    public final <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T t) {
        // While connecting, the call waits in the client's queue until it is connected.
        this.manager.apiClient.queuedCalls.add(t);
        return t;
    }

    @Override
    public final void connect() {
    }

    @Override
    public final void begin() {
        // Must be cleared first, because step 1 treats any key already present here as a client
        // that is not contacted.
        this.manager.pendingResults.clear();
        this.requiresSignIn = false;
        this.failedResult = null;
        this.currentStep = 0;
        this.signInOptional = true;
        this.signedIn = false;
        this.reportAccount = false;
        Map hashMap = new HashMap();
        for (Api<?> api : this.requestedApis.keySet()) {
            Api.Client client = this.manager.clients.get(api.getClientKey());
            api.clientBuilder.getPriority();
            boolean optional = this.requestedApis.get(api).booleanValue();
            if (client.requiresSignIn()) {
                this.requiresSignIn = true;
                if (optional) {
                    this.optionalSignInKeys.add(api.getClientKey());
                } else {
                    this.signInOptional = false;
                }
            }
            hashMap.put(client, new ServiceBindingCallback(this, api, optional));
        }
        if (this.requiresSignIn) {
            // The sign-in session id is tied to the identity hash of the api client object.
            this.clientSettings.clientSessionId = System.identityHashCode(this.manager.apiClient);
            // The same object is passed as both the connection callbacks and the failure listener
            // of the sign-in client.
            SignInConnectionCallbacks callbacks = new SignInConnectionCallbacks(this, null);
            this.signInClient = this.signInClientBuilder.buildClient(this.context, this.manager.apiClient.looper, this.clientSettings, this.clientSettings.signInOptions, callbacks, callbacks);
        }
        // One step 0 callback is expected per client in the manager, so the last one to report
        // triggers submitConnectingTasks.
        this.remainingConnections = this.manager.clients.size();
        // Binding runs on the executor rather than on the calling thread, and its future is kept
        // for cancellation.
        this.pendingTasks.add(ClientExecutors.executor.submit(new ServiceBindingsTask(this, hashMap)));
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Valid only in step 1; a call during step 0 fails the connection through isCurrentStep.
        if (isCurrentStep(1)) {
            if (bundle != null) {
                // Hints from several clients are merged, so a later key overwrites an earlier one
                // with the same name.
                this.connectionHint.putAll(bundle);
            }
            if (onStepFinished()) {
                completeConnection();
            }
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        // Any suspension while connecting fails the whole connection, with the same result code 8
        // used for unexpected callbacks.
        failConnection(new ConnectionResult(8, null, null));
    }

    public final void completeConnection() {
        // Switch the manager to the connected state.
        ConnectionManager connectionManager = this.manager;
        // The state switch and signalAll happen under the manager lock, so threads waiting on
        // condition wake to a ConnectedState.
        connectionManager.lock.lock();
        try {
            connectionManager.apiClient.onConnectionReady();
            connectionManager.state = new ConnectedState(connectionManager);
            connectionManager.state.begin();
            connectionManager.condition.signalAll();
        } finally {
            connectionManager.lock.unlock();
        }
        // The availability notification is cancelled on the executor, not on this thread.
        ClientExecutors.executor.execute(() -> this.availability.cancelNotification(this.context));
        SignInClient client = this.signInClient;
        if (client != null) {
            if (this.reportAccount) {
                client.storeAccount(this.accountAccessor, this.defaultAccount);
            }
            // Passing false disconnects the sign-in client without clearing its stored account.
            disconnectSignInClient(false);
        }
        // Only optional, unresolvable failures and abandoned sign-in keys can remain here, because
        // a stored failedResult makes onStepFinished fail instead of completing; those clients are
        // disconnected while the rest stay connected.
        for (Api.ClientKey key : this.manager.pendingResults.keySet()) {
            ((ConnectionClient) this.manager.clients.get(key)).disconnect();
        }
        Bundle bundle = this.connectionHint.isEmpty() ? null : this.connectionHint;
        this.manager.listener.onConnected(bundle);
    }

    public final void failConnection(ConnectionResult connectionResult) {
        cancelPendingTasks();
        // The stored sign-in account is cleared only when the failure has no resolution; a
        // resolvable failure keeps it.
        disconnectSignInClient(!connectionResult.hasResolution());
        this.manager.setFailureResult(connectionResult);
        this.manager.listener.onConnectionFailed(connectionResult);
    }

    public final void onConnectionFailed(ConnectionResult connectionResult, Api<?> api, boolean optional) {
        api.clientBuilder.getPriority();
        // Remember the first failure that is required or can be resolved.
        if (!optional || connectionResult.hasResolution() || this.availability.getErrorResolutionIntent(null, connectionResult.errorCode, null) != null) {
            if (this.failedResult == null || Integer.MAX_VALUE < this.failurePriority) {
                this.failedResult = connectionResult;
                this.failurePriority = Integer.MAX_VALUE;
            }
        }
        // Every failure is recorded per key, optional or not, which is how step 1 and
        // completeConnection know to skip or disconnect that client.
        this.manager.pendingResults.put(api.getClientKey(), connectionResult);
    }

    public final void disconnectSignInClient(boolean clearAccount) {
        SignInClient client = this.signInClient;
        if (client != null) {
            // The stored account is cleared only if the client is connected and clearAccount is true.
            if (((ConnectionClient) client).isConnected() && clearAccount) {
                this.signInClient.clearStoredAccount();
            }
            ((ConnectionClient) this.signInClient).disconnect();
            // When clearSignInClient is false, the disconnected sign-in client object is kept in
            // the field.
            if (this.clientSettings.clearSignInClient) {
                this.signInClient = null;
            }
            this.accountAccessor = null;
        }
    }

    public final boolean onStepFinished() {
        // Example: with 3 clients, the first two calls leave 2 and 1 and return false; the third
        // leaves 0 and returns true if no failure was stored, or else fails the connection and
        // returns false.
        this.remainingConnections--;
        if (this.remainingConnections > 0) {
            return false;
        }
        // A negative count means more callbacks arrived in this step than there are clients.
        if (this.remainingConnections < 0) {
            Log.w("GoogleApiClientConnecting", this.manager.apiClient.dumpState());
            Log.wtf("GoogleApiClientConnecting", "GoogleApiClient received too many callbacks for the given step. Clients may be in an unexpected state; GoogleApiClient will now disconnect.", new Exception());
            failConnection(new ConnectionResult(8, null, null));
            return false;
        } else if (this.failedResult == null) {
            return true;
        } else {
            // The manager receives failurePriority before it is told of the failure.
            this.manager.pendingCount = this.failurePriority;
            failConnection(this.failedResult);
            return false;
        }
    }

    public final boolean isCurrentStep(int step) {
        if (this.currentStep == step) {
            return true;
        }
        // A mismatch is logged with the client's state and both step names and then fails the
        // connection, so callers only need to return when this gives false.
        Log.w("GoogleApiClientConnecting", this.manager.apiClient.dumpState());
        String valueOf = String.valueOf(this);
        Log.w("GoogleApiClientConnecting", new StringBuilder(String.valueOf(valueOf).length() + 23).append("Unexpected callback in ").append(valueOf).toString());
        Log.w("GoogleApiClientConnecting", new StringBuilder(33).append("mRemainingConnections=").append(this.remainingConnections).toString());
        String currentName = this.currentStep != 0 ? this.currentStep != 1 ? "UNKNOWN" : "STEP_GETTING_REMOTE_SERVICE" : "STEP_SERVICE_BINDINGS_AND_SIGN_IN";
        String stepName = step != 0 ? step != 1 ? "UNKNOWN" : "STEP_GETTING_REMOTE_SERVICE" : "STEP_SERVICE_BINDINGS_AND_SIGN_IN";
        Log.wtf("GoogleApiClientConnecting", new StringBuilder(((String.valueOf(currentName).length() + 70) + String.valueOf(stepName).length())).append("GoogleApiClient connecting is in step ").append(currentName).append(" but received callback for step ").append(stepName).toString(), new Exception());
        failConnection(new ConnectionResult(8, null, null));
        return false;
    }

    @Override
    public final void onFailure(ConnectionResult connectionResult, Api<?> api, boolean optional) {
        // A step 1 failure is recorded and still counts toward finishing the step, so the last
        // callback can complete the connection when the failure was optional.
        if (isCurrentStep(1)) {
            onConnectionFailed(connectionResult, api, optional);
            if (onStepFinished()) {
                completeConnection();
            }
        }
    }

    /**
     * Only stores its arguments; begin does all the setup for a connection attempt.
     */
    public ConnectingController(ConnectionManager connectionManager, ClientSettings clientSettings, Map<Api<?>, Boolean> map, ServicesAvailability servicesAvailability, Api.ClientBuilder<? extends SignInClient, SignInOptions> builder, Lock lock, Context context) {
        this.manager = connectionManager;
        this.clientSettings = clientSettings;
        this.requestedApis = map;
        this.availability = servicesAvailability;
        this.signInClientBuilder = builder;
        this.lock = lock;
        this.context = context;
    }

    public final void abandonSignIn() {
        this.requiresSignIn = false;
        // Scopes are emptied so that step 1 fetches remote services without sign-in scopes.
        this.manager.apiClient.scopes = Collections.emptySet();
        for (Api.ClientKey key : this.optionalSignInKeys) {
            // Each optional sign-in client without a result gets one with code 17, which makes
            // step 1 skip it and completeConnection disconnect it.
            if (!this.manager.pendingResults.containsKey(key)) {
                this.manager.pendingResults.put(key, new ConnectionResult(17, null, null));
            }
        }
    }

    public final void cancelPendingTasks() {
        ArrayList<Future<?>> tasks = this.pendingTasks;
        int size = tasks.size();
        int i = 0;
        while (i < size) {
            Future<?> future = tasks.get(i);
            i++;
            // cancel(true) may interrupt a task that is already running.
            future.cancel(true);
        }
        this.pendingTasks.clear();
    }

    public final boolean canSkipSignIn(ConnectionResult connectionResult) {
        // A sign-in failure can be skipped only if every sign-in API is optional and the failure
        // offers no resolution.
        return this.signInOptional && !connectionResult.hasResolution();
    }

    public final void submitConnectingTasks() {
        // Proceeds only once every step 0 callback is in, and only if sign-in is not needed or has
        // succeeded.
        if (this.remainingConnections == 0) {
            if (!this.requiresSignIn || this.signedIn) {
                ArrayList arrayList = new ArrayList();
                // Step 1 again expects one callback per client; clients that already have a result
                // are counted off in the loop below.
                this.currentStep = 1;
                this.remainingConnections = this.manager.clients.size();
                for (Api.ClientKey key : this.manager.clients.keySet()) {
                    if (this.manager.pendingResults.containsKey(key)) {
                        // Example: with 2 clients where one already failed, that key brings the
                        // count to 1 and the other client's callback later brings it to 0; if both
                        // had results, this loop would finish the step itself.
                        if (onStepFinished()) {
                            completeConnection();
                        }
                    } else {
                        arrayList.add((Api.Client) this.manager.clients.get(key));
                    }
                }
                if (!arrayList.isEmpty()) {
                    // All remote-service calls run in one executor task, in client order, using
                    // the current account accessor and scopes.
                    this.pendingTasks.add(ClientExecutors.executor.submit(() -> {
                        for (Object client : arrayList) {
                            ((ConnectionClient) client).getRemoteService(this.accountAccessor, this.manager.apiClient.scopes);
                        }
                    }));
                }
            }
        }
    }

    @Override
    public final boolean canCleanup() {
        // Cleanup always succeeds in this state: pending work is cancelled, the stored sign-in
        // account is cleared and the manager's failure result is reset.
        cancelPendingTasks();
        disconnectSignInClient(true);
        this.manager.setFailureResult(null);
        return true;
    }
}
