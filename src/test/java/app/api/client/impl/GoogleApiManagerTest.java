/*
 * Robolectric tests that drive GoogleApiManager end to end against stub services. startManager
 * registers the echo stub in a broker stub and makes that broker the bound services component. It
 * then resets the manager singleton, shortens the manager's timers on the manager's own handler,
 * and builds one EchoApi.Client reporting to DelegatingCallbacks. Each test enqueues EchoApi.Calls
 * through a ClientFactory or an ApiClientImpl, pumps the main looper with idleUntil until a result
 * is set, and checks the echoed message or the failure status. The cases cover idle disconnect and
 * reconnect, a lost connection, connectionless clients, a required sign-in, and a retry while a
 * services install session is open.
 */
package app.api.client.impl;

import static app.api.client.impl.ApiClientTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.client.Api;
import api.client.ApiClient;
import app.common.internal.service.ClientSettings;
import app.sdk.play.services.signin.SignInOptions;
import lib.vendor.platform.services.common.SessionMode;
import stubs.client.EchoServiceStub;
import stubs.gms.broker.ServiceBrokerStub;

@RunWith(RobolectricTestRunner.class)
public class GoogleApiManagerTest {
    final Application context = RuntimeEnvironment.getApplication();
    /**
     * The single scope lets the first test check that the broker's connect request carried exactly
     * these scopes.
     */
    final ClientSettings settings = new ClientSettings(new Account("user@example.com", "com.google"), Set.of(new Scope(1, "https://example.com/a")), null, 0, null, "pkg", "cls", SignInOptions.NONE, false);
    /**
     * Index 0 holds the callbacks created in startManager, and the client built there reports to
     * them.
     */
    final ArrayList<DelegatingCallbacks> callbacks = new ArrayList<>();
    final Map<Api.ClientKey<?>, Api.Client> clients = new HashMap<>();
    /**
     * Records the last request it received in lastRequest, which the scope assertion reads.
     */
    final ServiceBrokerStub broker = new ServiceBrokerStub();
    GoogleApiManager manager;

    @Before
    public void startManager() throws Exception {
        // The echo stub is registered before any bind, so the broker can answer requests for
        // SERVICE_ID.
        this.broker.services.put(EchoApi.SERVICE_ID, new EchoServiceStub());
        // After this, Robolectric delivers every bindService to that component to the broker stub.
        shadowOf(this.context).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "broker"), this.broker);
        // Clearing the static instance makes getOrCreateInstance build a new manager, so no state
        // from an earlier test carries over.
        GoogleApiManager.instance = null;
        this.manager = GoogleApiManager.getOrCreateInstance(this.context);
        // after message 6 has set the idle delay: short delays
        List<Boolean> set = new ArrayList<>();
        // The timer values are posted behind messages already queued on the manager's handler, so
        // they replace the defaults those messages set instead of being overwritten by them.
        this.manager.handler.post(() -> {
            this.manager.reconnectDelayMs = 200;
            this.manager.retryDelayMs = 50;
            this.manager.connectionTimeoutMs = 300;
            set.add(true);
        });
        // The list gains an entry only once the posted runnable has run, which proves the short
        // delays are in effect.
        idleUntil(() -> !set.isEmpty());
        DelegatingCallbacks delegating = new DelegatingCallbacks(EchoApi.API, false);
        this.callbacks.add(delegating);
        // The same DelegatingCallbacks object serves as both the connection callbacks and the
        // failure callbacks.
        this.clients.put(EchoApi.API.getClientKey(), new EchoApi.Client(this.context, Looper.getMainLooper(), this.settings, null, delegating, delegating));
    }

    static Status status(EchoApi.Call call) {
        // A zero timeout is used only after the test has waited for the result, so await returns
        // without blocking.
        return call.await(0, TimeUnit.SECONDS).getStatus();
    }

    @Test
    public void routesCallsThroughTheManagerThenDisconnectsWhenIdleAndGivesUpAfterALoss() throws Exception {
        ApiClientTest.installServices(this.context);
        EchoApi.Client client = (EchoApi.Client) this.clients.get(EchoApi.API.getClientKey());
        // Wraps the client prebuilt in startManager, so the test can inspect it directly through
        // isConnected and connection.
        ClientFactory<Api.ApiOptions> api = new ClientFactory<>(this.context, EchoApi.API, Looper.getMainLooper(), client, this.callbacks.get(0), this.settings, null);
        EchoApi.Call call = new EchoApi.Call(new Status(0, "routed"));
        api.enqueue(call);
        idleUntil(() -> call.result != null);
        assertEquals("routed", status(call).statusMessage);
        // The broker's recorded scopes arrive as an array, so they are turned into a set to
        // compare with the settings.
        assertEquals(this.settings.scopes, Set.of(this.broker.lastRequest.scopes));
        // No calls remain queued, so the manager disconnects the client once the shortened idle
        // delay has passed.
        idleUntil(() -> !client.isConnected());

        // This call comes after the idle disconnect, so it must reconnect and still be echoed.
        EchoApi.Call again = new EchoApi.Call(new Status(0, "again"));
        api.enqueue(again);
        idleUntil(() -> again.result != null);
        assertEquals("again", status(again).statusMessage);

        // Simulates the service dropping away while connected; the next call is expected to fail
        // with code 8 and the resume message, not to reconnect.
        client.connection.onServiceDisconnected(null);
        EchoApi.Call lost = new EchoApi.Call(new Status(0, "lost"));
        api.enqueue(lost);
        idleUntil(() -> lost.result != null);
        assertEquals(8, status(lost).statusCode);
        assertEquals("API failed to connect while resuming due to an unknown error.", status(lost).statusMessage);
        assertFalse(client.isConnected());
    }

    @Test
    public void connectionlessClientConnectsThroughTheManagerAndDrainsItsQueue() throws Exception {
        ApiClientTest.installServices(this.context);
        // Built over the shared client map and callbacks; the assertion below requires that this
        // configuration picks ConnectionlessManager as the controller.
        ApiClientImpl client = new ApiClientImpl(this.context, new ReentrantLock(), Looper.getMainLooper(), this.settings, SessionMode.DEFAULT, null, Collections.singletonMap(EchoApi.API, false), new ArrayList<ApiClient.ConnectionCallbacks>(), new ArrayList<ApiClient.ResultCallback>(), this.clients, -1, 3, this.callbacks, true);
        assertTrue(client.controller instanceof ConnectionlessManager);
        // The call is enqueued before connect, so it waits in the client's queue and runs only
        // after the connection is made.
        EchoApi.Call queued = client.enqueue(new EchoApi.Call(new Status(0, "queued")));
        client.connect();
        idleUntil(client::isConnected);
        idleUntil(() -> queued.result != null);
        assertEquals("queued", status(queued).statusMessage);
    }

    @Test
    public void aConnectionlessCallOfAClientThatMustSignInFailsWithTheSignInIntent() throws Exception {
        ApiClientTest.installServices(this.context);
        // no scopes: the sign-in ends with code 4
        ClientSettings noScopes = new ClientSettings(this.settings.account, null, null, 0, null, "pkg", "cls", SignInOptions.NONE, false);
        DelegatingCallbacks delegating = new DelegatingCallbacks(EchoApi.SIGNED_IN_API, false);
        // The client comes from SIGNED_IN_API's builder, so requiresSignIn is true.
        Map<Api.ClientKey<?>, Api.Client> signedIn = Map.of(EchoApi.SIGNED_IN_API.getClientKey(), EchoApi.SIGNED_IN_API.clientBuilder.buildClient(this.context, Looper.getMainLooper(), noScopes, null, delegating, delegating));
        // EchoApi.SignIn::new supplies the sign-in client. The call is expected to end with a
        // resolution wrapping SignIn's sign-in intent, not an echo.
        ApiClientImpl client = new ApiClientImpl(this.context, new ReentrantLock(), Looper.getMainLooper(), noScopes, SessionMode.DEFAULT, EchoApi.SignIn::new, Collections.singletonMap(EchoApi.SIGNED_IN_API, false), new ArrayList<ApiClient.ConnectionCallbacks>(), new ArrayList<ApiClient.ResultCallback>(), signedIn, -1, 2, new ArrayList<>(List.of(delegating)), true);
        EchoApi.Call call = client.enqueue(new EchoApi.Call(EchoApi.SIGNED_IN_API, new Status(0, "signed in")));
        client.connect();
        idleUntil(() -> call.result != null);
        assertEquals(4, status(call).statusCode);
        assertEquals("app.api.client.impl.EchoApi.SIGN_IN", shadowOf(status(call).resolution).getSavedIntent().getAction());
    }

    @Test
    public void retriesAConnectThatFailedWhilePlayServicesUpdate() throws Exception {
        // An open install session for the services package makes the availability check report
        // that services are updating. The first connect therefore fails into a pending resolution.
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName("com.google.android.gms");
        int session = this.context.getPackageManager().getPackageInstaller().createSession(params);
        EchoApi.Client client = (EchoApi.Client) this.clients.get(EchoApi.API.getClientKey());
        ClientFactory<Api.ApiOptions> api = new ClientFactory<>(this.context, EchoApi.API, Looper.getMainLooper(), client, this.callbacks.get(0), this.settings, null);
        EchoApi.Call call = new EchoApi.Call(new Status(0, "retried"));
        api.enqueue(call);
        // Waits until the manager has a connection entry for this api key and that connection is
        // marked resolutionPending.
        idleUntil(() -> this.manager.connectionsByKey.containsKey(api.apiKey) && this.manager.connectionsByKey.get(api.apiKey).resolutionPending);
        // Abandoning the session and installing the package lets the manager's retry succeed, and
        // the original call is then delivered.
        this.context.getPackageManager().getPackageInstaller().abandonSession(session);
        ApiClientTest.installServices(this.context);
        idleUntil(() -> call.result != null);
        assertEquals("retried", status(call).statusMessage);
    }
}
