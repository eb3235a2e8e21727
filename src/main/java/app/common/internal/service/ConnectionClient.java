/*
 * Moves one remote service connection through the states held in state. connect checks
 * availability, enters connecting and binds the broker. getRemoteService then sends a
 * GetServiceRequest along with a BrokerCallbacks stub. The broker's answer moves the client to
 * connected, or through disconnect back to disconnected. Every callback compares itself with the
 * current ServiceConnection or broker, so answers from an earlier binding are dropped. All state
 * changes go through setState, which also tells the subclass.
 */
package app.common.internal.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;

import api.client.ClientApi;
import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;
import app.common.internal.service.settings.ClientSettingsProvider;
import app.services.play.core.common.client.ConnectionInfo;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * Client of one service of the Google Play services app. connect() binds the app's service broker
 * (action getServiceDescriptor()) and reports the binding to its ProgressCallbacks; then
 * getRemoteService() asks the broker for service {@code serviceId}, whose answer makes the client
 * connected (Callbacks.onConnected) or failed (FailedCallback). All callbacks run on the looper.
 * States passed to setServiceInterface: 1 disconnected, 2 connecting, 3 connected.
 */
public abstract class ConnectionClient<T extends IInterface> implements ClientApi.ClientKey, ClientSettingsProvider {
    /** Told whether binding the broker worked. */
    public interface ProgressCallbacks {
        void onConnectionResult(ConnectionResult result);
    }

    public interface Callbacks {
        void onConnected(Bundle params);

        void onConnectionSuspended(int cause);
    }

    public interface FailedCallback {
        void onConnectionFailed(ConnectionResult result);
    }

    public final Context context;
    public final Looper looper;
    /**
     * Created on the given looper; every callback in this class is posted through it.
     */
    public final Handler handler;
    public final ClientSupervisor supervisor;
    public final ServicesAvailability availability;
    public final int serviceId;
    public final Callbacks callbacks;
    public final FailedCallback failedCallback;
    public final View popupView;
    public int state = 1;
    /**
     * Binder of the bound broker, or null when nothing is bound; getRemoteService's answers are
     * matched against it.
     */
    public IBinder broker;
    /**
     * The live binding; callbacks arriving on any other ServiceConnection object are ignored.
     */
    public ServiceConnection connection;
    public T service;
    /** What the service reported on connecting; null while it reported nothing. */
    public ConnectionInfo connectionInfo;

    public ConnectionClient(Context context, Looper looper, ClientSupervisor supervisor, ServicesAvailability availability, int serviceId, Callbacks callbacks, FailedCallback failedCallback, View popupView) {
        this.context = context;
        this.looper = looper;
        this.handler = new Handler(looper);
        this.supervisor = supervisor;
        this.availability = availability;
        this.serviceId = serviceId;
        this.callbacks = callbacks;
        this.failedCallback = failedCallback;
        this.popupView = popupView;
    }

    /** The broker's bind action. */
    public abstract String getServiceDescriptor();

    /** The interface token of the service. */
    public abstract String getServiceInterfaceDescriptor();

    /** Told each state change, with the service while connected. */
    public abstract void setServiceInterface(int stateCode, T service);

    public abstract T createServiceInterface(IBinder binder);

    /** Nothing to set up before connecting; subclasses may override. */
    public void initialize() {
    }

    public boolean isConnected() {
        return this.state == 3;
    }

    public boolean isConnecting() {
        return this.state == 2;
    }

    public String getEndpointPackageName() {
        return "com.google.android.gms";
    }

    public T getService() {
        return this.service;
    }

    /**
     * Keeps state and service in step and informs the subclass. The callers here pass a service
     * only with state 3, so the subclass sees null in states 1 and 2.
     */
    private void setState(int state, T service) {
        this.state = state;
        this.service = service;
        setServiceInterface(state, service);
    }

    /** Checks availability, then binds the broker; the outcome goes to {@code progress} on the looper. */
    public void connect(final ProgressCallbacks progress) {
        int code = this.availability.checkAvailability(this.context, getMinApkVersion());
        // A nonzero availability code ends connect here: the state is unchanged, no bind is
        // attempted, and progress gets the code with the error pending intent for it.
        if (code != 0) {
            reportBinding(progress, new ConnectionResult(code, this.availability.getErrorPendingIntent(this.context, code, 0, null), null));
            return;
        }
        setState(2, null);
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that a later connect replaced or that disconnect cleared no longer
                // matches, so its late callbacks do nothing.
                if (ConnectionClient.this.connection == this) {
                    ConnectionClient.this.broker = binder;
                    reportBinding(progress, ConnectionResult.RESULT_SUCCESS);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                if (ConnectionClient.this.connection == this) {
                    ConnectionClient.this.broker = null;
                    // The broker died: the client drops back to connecting with no service and
                    // reports suspension cause 1 on the looper. The binding is kept, so
                    // onServiceConnected can fire again if the platform reconnects it.
                    setState(2, null);
                    ConnectionClient.this.handler.post(() -> ConnectionClient.this.callbacks.onConnectionSuspended(1));
                }
            }
        };
        // The intent names the broker action and is pinned to the endpoint package, so only that
        // package's service can be bound.
        Intent intent = new Intent(getServiceDescriptor()).setPackage(getEndpointPackageName());
        if (!this.supervisor.bindService(intent, this.connection)) {
            // A failed bind still goes through disconnect, which unbinds and resets to state 1,
            // before code 1 is reported.
            disconnect();
            reportBinding(progress, new ConnectionResult(1, null, null));
        }
    }

    private void reportBinding(ProgressCallbacks progress, ConnectionResult result) {
        // Posted rather than called directly, so progress always hears from the looper, even when
        // connect fails at once.
        this.handler.post(() -> progress.onConnectionResult(result));
    }

    /** Asks the bound broker for this client's service, sending the accessor, account and scopes. */
    public void getRemoteService(AccountAccessor accessor, Set<Scope> scopes) {
        GetServiceRequest request = new GetServiceRequest(this.serviceId);
        request.callingPackage = this.context.getPackageName();
        // scopes must not be null; an empty set sends an empty array.
        request.scopes = scopes.toArray(new Scope[0]);
        request.account = getAccount();
        request.accountAccessor = accessor == null ? null : accessor.asBinder();
        // The broker at send time is captured so that the answer can later be matched against the
        // current broker.
        final IBinder sentTo = this.broker;
        try {
            new BrokerProxy(sentTo).getService(new BrokerCallbacks.Stub() {
                @Override
                public void onPostInitComplete(int statusCode, IBinder binder, Bundle params) {
                    ConnectionClient.this.handler.post(() -> onServiceAnswer(sentTo, statusCode, binder, params));
                }
            }, request);
        } catch (Exception e) {
            // Any exception while sending is answered as status code 8, through the same path as a
            // real answer.
            this.handler.post(() -> onServiceAnswer(sentTo, 8, null, null));
        }
    }

    private void onServiceAnswer(IBinder sentTo, int statusCode, IBinder binder, Bundle params) {
        // An answer for a broker that has since been replaced or cleared, for example after
        // disconnect, is dropped.
        if (sentTo != this.broker) {
            return;
        }
        // Success needs both status 0 and a binder; status 0 with a null binder is reported as a
        // failure with code 0.
        if (statusCode == 0 && binder != null) {
            setState(3, createServiceInterface(binder));
            this.callbacks.onConnected(params);
        } else {
            // The client unbinds before the failure is reported, so the failed callback sees it in
            // state 1.
            disconnect();
            this.failedCallback.onConnectionFailed(new ConnectionResult(statusCode, null, null));
        }
    }

    public void disconnect() {
        // When nothing is bound, the unbind is skipped, but the client still resets to state 1.
        if (this.connection != null) {
            this.supervisor.unbindService(this.connection);
            this.connection = null;
        }
        this.broker = null;
        setState(1, null);
    }

    public void signOut() {
        disconnect();
    }
}
