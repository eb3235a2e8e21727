/*
 * Splits one client's APIs between two ConnectionManagers, one for APIs that need authentication
 * and one anonymous, sharing a single lock, and merges their separate results into one connection
 * outcome for clientImpl. enqueue routes each call through clientsByKey and fails auth calls at
 * once when sign-in is required. The two listeners store each side's result under the lock and
 * call dispatchState, which reports according to connectionMode and then sets the mode back to 0.
 * connect sets mode 2 and clears old results; cleanup resets it all.
 */
package app.api.client.impl;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;
import api.client.Api;
import api.client.Result;
import app.common.internal.service.ClientSettings;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;

import androidx.collection.ArrayMap;
import support.util.ParcelHelper;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

public final class CompositeGoogleApiClient implements ConnectionController {

    public final Context context;
    public final ApiClientImpl clientImpl;
    /**
     * Shared with both managers; the listener callbacks hold it while calling dispatchState and
     * handleConnectionLost, and isConnected takes it itself.
     */
    public final Lock lock;
    public final Api.Client signInClient;                              // used when sign-in is required
    public final ConnectionManager authManager;                        // holds clients for AUTH APIs
    public final ConnectionManager anonManager;                        // holds clients for ANON APIs
    /**
     * A key present in both client maps ends up mapped to authManager, because the auth loop runs
     * second.
     */
    public final Map<Api.ClientKey<?>, ConnectionManager> clientsByKey;    // lookup by api key

    public ConnectionResult anonResult = null;                    // result from anonManager
    public ConnectionResult authResult = null;                    // result from authManager
    public int connectionMode = 0;                                // API mode for overall connection status
    /**
     * One side's onConnectionLost sets this and suspends the other manager when that side is
     * connected. The next loss report clears it and runs handleConnectionLost once.
     */
    public boolean authFallback = false;                          // set once one manager has been suspended

    /**
     * Collects bundles from anonymous onConnected calls and is passed to clientImpl.onConnected on
     * a mode 2 success; connect and cleanup leave it as is.
     */
    public Bundle savedBundle;
    /**
     * Backed by a WeakHashMap, so an entry drops out once nothing else holds it; releaseAll
     * releases what remains and empties the set.
     */
    public final Set<Releasable> releasables =
        Collections.newSetFromMap(new WeakHashMap<>());


    public CompositeGoogleApiClient(
            Context context,
            ApiClientImpl clientImpl,
            Lock lock,
            Looper looper,
            ServicesAvailability serviceAvailability,
            Map<Api.ClientKey<?>, Api.Client> authClients,
            Map<Api.ClientKey<?>, Api.Client> anonClients,
            ClientSettings mainSettings,
            Api.ClientBuilder<? extends SignInClient, SignInOptions> extraOptions,
            Api.Client extraCallbacks,
            ArrayList<DelegatingCallbacks> authCallbacks,
            ArrayList<DelegatingCallbacks> anonCallbacks,
            Map<Api<?>, Boolean> authApis,
            Map<Api<?>, Boolean> anonApis) {

        this.context = context;
        this.clientImpl = clientImpl;
        this.lock = lock;
        this.signInClient = extraCallbacks;

        // Only the auth manager gets the client settings and the sign-in builder; the anonymous
        // one gets null for both. Each manager reports to its own listener, which writes back into
        // this object.
        anonManager = new ConnectionManager(
                context,
                this.clientImpl,
                lock,
                looper,
                serviceAvailability,
                anonClients,
                null,
                anonApis,
                null,
                anonCallbacks,
                new AnonCallbacks(this, null));
        authManager = new ConnectionManager(
                context,
                this.clientImpl,
                lock,
                looper,
                serviceAvailability,
                authClients,
                mainSettings,
                authApis,
                extraOptions,
                authCallbacks,
                new AuthCallbacks(this, null));

        ArrayMap mappings = new ArrayMap<>();
        // binds the anonymous with anon connection manager
        for (Api.ClientKey<?> key : anonClients.keySet())
            mappings.put(key, anonManager);
        // binds the authenticated with authenticated connection manager
        for (Api.ClientKey<?> key : authClients.keySet())
            mappings.put(key, authManager);

        clientsByKey = Collections.unmodifiableMap(mappings);
    }

    public static boolean isSuccess(final ConnectionResult result) {
        return null != result && result.isSuccess();
    }

    public final void releaseAll() {
        Iterator<Releasable> it = releasables.iterator();
        while (it.hasNext())
            it.next().release();
        releasables.clear();
    }

    /**
     * True only when the auth side has reported a result with error code 4; a null authResult
     * gives false.
     */
    public final boolean isSignInRequired() {

        if (null != authResult
            && authResult.errorCode == 4)
            return true;
        return false;
    }

    @Override
    public final <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T task) {
        Api.ClientKey<?> key = task.getClientKey();

        ParcelHelper.checkArgument(clientsByKey.containsKey(key),
                "GoogleApiClient is not configured to use the API required for this call.");

        ConnectionManager manager;
        if (clientsByKey.get(key).equals(authManager)) {
            // When sign-in is required, auth calls are failed at once and never reach a manager;
            // other calls go to whichever manager owns the key.
            if (isSignInRequired()) {
                if (signInClient != null) {
                    Context context = this.context;
                    // The request code comes from clientImpl's identity hash, so repeated failures
                    // for one client reuse the same PendingIntent, and FLAG_UPDATE_CURRENT
                    // refreshes its intent extras.
                    int requestCode = System.identityHashCode(clientImpl);
                    Intent intent = ((SignInClient) signInClient).getSignInIntent();
                    task.setFailedResult(new Status(1, 4, null, PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)));
                    return task;
                }
                task.setFailedResult(new Status(1, 4, null, null));
                return task;
            }
            manager = authManager;
        } else {
            manager = anonManager;
        }
        return manager.enqueue(task);
    }

    @Override   // Connect all clients asynchronously.
    public final void connect() {
        // Mode 2 is what makes dispatchState call clientImpl's callbacks; clearing both results
        // and the fallback flag keeps outcomes from an earlier round from counting.
        connectionMode = 2;
        authFallback = false;
        authResult = null;
        anonResult = null;
        anonManager.state.connect();
        authManager.state.connect();
    }

    @Override   // Disconnect from all services and clear any connection results.
    public final void cleanup() {

        authResult = null;
        anonResult = null;
        // With mode 0, any later dispatch takes the logging default branch instead of calling
        // clientImpl.
        connectionMode = 0;
        anonManager.cleanup();
        authManager.cleanup();
        releaseAll();
    }

    @Override   // Forwards to both managers
    public final void retryConnection() {

        anonManager.retryConnection();
        authManager.retryConnection();
    }

    @Override   // anon side connected, and auth side connected or not needed
    public final boolean isConnected() {
        lock.lock();
        try {
            // For example, with the anonymous side connected and the mode at 1, this returns true
            // even while the auth side is still connecting.
            if (anonManager.state instanceof ConnectedState) {
                if (authManager.state instanceof ConnectedState
                        || isSignInRequired()
                        || (connectionMode == 1))
                    return true;
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override   // This operation is not supported
    public final ConnectionResult blockingConnect(long timeout, TimeUnit units) {
        throw new UnsupportedOperationException();
    }

    @Override   // Dump the state of all clients to 'writer'
    public final void dump(String prefix,
                  FileDescriptor fd, PrintWriter writer, String[] args) {

        writer.append(prefix).append("authClient").println(":");
        authManager.dump(String.valueOf(prefix).concat("  "), fd, writer, args);
        writer.append(prefix).append("anonClient").println(":");
        anonManager.dump(String.valueOf(prefix).concat("  "), fd, writer, args);
    }

    ///////////////////// END of overrides //////////////////////////////////////////////

    public static void handleConnectionLost(CompositeGoogleApiClient composite,
                                                 final int errorId, boolean isLoading) {
            // Both results are cleared so the next dispatchState waits for fresh reports from both
            // sides.
            suspendClient(composite.clientImpl, errorId, isLoading);

            composite.authResult = null;
            composite.anonResult = null;
    }

    /** The client lost its service: this path's and the plain ApiClientImpl's loss work. */
    public static void suspendClient(final ApiClientImpl client, final int errorId, boolean isLoading) {
            // The reconnect work runs only for errorId 1 when not loading; the reconnecting flag
            // keeps a second loss from scheduling it again, and a receiver is registered only when
            // none is held yet.
            if ((errorId == 1) && !isLoading && !client.reconnecting) {

                client.reconnecting = true;

                if (null == client.serviceReceiver) {
                    client.serviceReceiver = client.availability.registerReceiver(
                            client.context.getApplicationContext(),
                            new WeakClientTask(client));
                }

                Handler handler = client.handler;
                // Two delayed messages are queued, 1 after resumeDelay and 2 after reconnectDelay.
                handler.sendMessageDelayed(
                        handler.obtainMessage(1),
                        client.resumeDelay);

                handler.sendMessageDelayed(
                        handler.obtainMessage(2),
                        client.reconnectDelay);

            }

            // Pending calls are copied to an array before being failed, so the loop does not walk
            // the live collection.
            BasePendingResult[] results = client.unconsumedApiCalls.calls.toArray(Defaults.EMPTY_RESULTS);
            for (BasePendingResult result : results)
                result.setFailedResult(Defaults.CANCELED);

            // Listeners hear of the suspension before the client is disabled; errorId 2
            // additionally restarts the connection afterwards.
            client.dispatchSuspended(errorId);
            client.disable();

            if (errorId == 2)
                client.restartConnection();
    }

    /**
     * Decides the combined outcome from the two stored results, or does nothing while a needed
     * result is still null. For example, anonResult success with authResult error code 4 counts as
     * success; anonResult success with another auth failure passes authResult to handleFailure and
     * cleans up the anonymous side.
     */
    public static void dispatchState(CompositeGoogleApiClient composite) {
        // anonResult success, authenticated success or sign-in requested
        if (isSuccess(composite.anonResult)) {
            if (isSuccess(composite.authResult)
                    || composite.isSignInRequired()) {
                switch (composite.connectionMode) {
                    case 1:
                        composite.releaseAll();
                        break;
                    case 2:
                        composite.clientImpl.onConnected(composite.savedBundle);
                        composite.releaseAll();
                        break;
                    default:
                        Log.wtf("CompositeGAC",
                                "Attempted to call success callbacks in CONNECTION_MODE_NONE. "
                                        + "Callbacks should be disabled via GmsClientSupervisor",
                                new AssertionError());
                }
                // Resetting the mode means a second dispatch in the same round falls to the
                // logging branch rather than repeating onConnected.
                composite.connectionMode = 0;
            } else if (null != composite.authResult) {
                // Mode 1 never reports a failure to clientImpl; it only releases the releasables.
                if (composite.connectionMode == 1) {
                    composite.releaseAll();
                } else {
                    composite.handleFailure(composite.authResult);
                    composite.anonManager.cleanup();
                }
            }
        } else {
            // With anonResult failed and authResult successful, the auth side is cleaned up and
            // anonResult reported. When both failed, authManager.pendingCount 1 against
            // anonManager.pendingCount 3 reports authResult, while equal counts report anonResult.
            // If either result is still null, trouble stays null and nothing is reported yet.
            ConnectionResult trouble = null;
            if (null != composite.anonResult
                    && isSuccess(composite.authResult)) {
                composite.authManager.cleanup();
                trouble = composite.anonResult; // hand back the anonResult trouble
            } else if (null != composite.anonResult
                    && null != composite.authResult) {
                // the manager with the higher count decides which result is reported
                trouble = composite.authManager.pendingCount < composite.anonManager.pendingCount ?
                        composite.authResult : composite.anonResult;
            }
            if (null != trouble)
                composite.handleFailure(trouble);
        }
    }

    /**
     * Mode 1 only releases the releasables, mode 2 first passes the failure to clientImpl, and any
     * other mode just logs; in every case the mode returns to 0 so the failure is reported once.
     */
    public final void handleFailure(final ConnectionResult errorResult) {
        switch (connectionMode) {
            case 1:
                releaseAll();
                break;
            case 2:
                clientImpl.onConnectionFailed(errorResult);
                releaseAll();
                break;
            default:
                Log.wtf("CompositeGAC",
                        "Attempted to call failure callbacks in CONNECTION_MODE_NONE. "
                                + "Callbacks should be disabled via GmsClientSupervisor",
                                new Exception());
        }
        connectionMode = 0;
    }
}
