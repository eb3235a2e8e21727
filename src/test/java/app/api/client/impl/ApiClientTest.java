/*
 * Tests ApiClientImpl against a stub broker bound under a fixed component. It covers building,
 * connecting, queued and immediate calls, disconnecting, reconnecting after a lost service,
 * connection failures and the composite signed-in controller. The build helper records connection
 * callbacks and failures in events. idleUntil drives the main looper, where binding and service
 * answers happen, until a condition holds. Most tests first install a services package record,
 * because without one a connection fails with a resolvable result.
 */
package app.api.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.client.Api;
import api.client.ApiClient;
import app.api.service.ClientAdapter;
import app.availability.ConnectionResult;
import app.common.internal.service.ClientSettings;
import stubs.client.EchoServiceStub;
import stubs.gms.broker.AccountAccessorStub;
import stubs.gms.broker.ServiceBrokerStub;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    final Application context = RuntimeEnvironment.getApplication();
    final ServiceBrokerStub broker = new ServiceBrokerStub();
    /**
     * Receives "connected" and "suspended <cause>" strings from the callbacks and ConnectionResult
     * objects from the failure listener, in the order they occur.
     */
    final List<Object> events = new ArrayList<>();
    final Set<Scope> scopes = new HashSet<>();

    @Before
    public void bindBroker() {
        this.broker.services.put(EchoApi.SERVICE_ID, new EchoServiceStub());
        shadowOf(this.context).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "broker"), this.broker);
        EchoApi.SignIn.stored.clear();
    }

    /**
     * A minimal enabled package record with a version code;
     * failedConnectionsReportTheirResultAndResolution shows error 1 with a resolution when it is
     * absent.
     */
    static void installServices(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = 12451000;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Every api is added with null options. The client factory builds EchoApi.SignIn, which the
     * composite test checks through its static stored list.
     */
    ApiClientImpl build(Account account, Api<?>... apis) {
        ApiClient.ApiClientBuilder builder = new ApiClient.ApiClientBuilder(this.context);
        builder.account = account;
        builder.clientFactory = EchoApi.SignIn::new;
        builder.requestedScopes.addAll(this.scopes);
        for (Api<?> api : apis) {
            builder.apiOptions.put(api, null);
        }
        builder.connectionCallbacks.add(new ApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                events.add("connected");
            }

            @Override
            public void onConnectionSuspended(int cause) {
                events.add("suspended " + cause);
            }
        });
        builder.connectionFailedListeners.add(this.events::add);
        return (ApiClientImpl) builder.build();
    }

    /**
     * Runs the main looper (where the binding and the service answer) and moves the clock on, 10 ms
     * a step, until the condition holds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Capped at 500 steps, or 5 s of looper time. The 5 ms real sleep lets background threads
        // such as a blocking await make progress. The final assertion fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    static Status status(EchoApi.Call call) {
        // Used only on calls that already have a result, so the zero timeout does not wait.
        return call.await(0, TimeUnit.SECONDS).getStatus();
    }

    /** Connects for the client it wraps, on which its calls run. */
    static final class Adapter extends EchoApi.Client implements ClientAdapter {
        final EchoApi.Client wrapped;

        Adapter(Context context, Looper looper, ClientSettings settings, Api.ApiOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.ResultCallback failed) {
            super(context, looper, settings, options, callbacks, failed);
            // The inner client's getService forwards to the adapter, so calls routed to the inner
            // client use the adapter's connection.
            this.wrapped = new EchoApi.Client(context, looper, settings, options, callbacks, failed) {
                @Override
                public IInterface getService() {
                    return Adapter.this.getService();
                }
            };
        }

        @Override
        public Api.Client getClient() {
            return this.wrapped;
        }
    }

    static final Api<Api.ApiOptions> ADAPTED = new Api<>("Adapted.API", Adapter::new, new Api.ClientKey<EchoApi.Client>());

    @Test
    public void buildsConnectsRunsCallsAndDisconnects() throws Exception {
        installServices(this.context);
        ApiClientImpl client = build(new Account("user@example.com", "com.google"), EchoApi.API, ADAPTED);
        assertTrue(ApiClient.instances.contains(client));
        // Enqueued before any connection; it is held and sent once the client connects, then
        // delivered through its result callback.
        EchoApi.Call queued = client.enqueue(new EchoApi.Call(new Status(3, "queued")));
        List<Object> delivered = new ArrayList<>();
        queued.setResultCallback(delivered::add);

        // The blocking await runs on another thread, because the connection only progresses while
        // this thread idles the main looper.
        Future<ConnectionResult> blocking = Executors.newSingleThreadExecutor().submit(() -> client.await(5, TimeUnit.SECONDS));
        idleUntil(blocking::isDone);
        assertTrue(blocking.get().isSuccess());
        assertTrue(client.isConnected());
        // The broker saw the echo service id in the connection request.
        assertEquals(EchoApi.SERVICE_ID, this.broker.lastRequest.clientId);
        idleUntil(() -> !delivered.isEmpty());
        assertEquals("queued", status(queued).statusMessage);
        assertEquals(3, ((EchoApi.Echo) delivered.get(0)).status.statusCode);

        EchoApi.Call executed = client.execute(new EchoApi.Call(new Status(0, "now")));
        EchoApi.Call adapted = client.execute(new EchoApi.Call(ADAPTED, new Status(0, "adapted")));
        idleUntil(() -> executed.result != null && adapted.result != null);
        assertEquals("now", status(executed).statusMessage);
        assertEquals("adapted", status(adapted).statusMessage);

        EchoApi.Call pending = client.execute(new EchoApi.Call(new Status(0, "late")));
        // Disconnecting fails the still-pending call at once with status 16. Idling afterwards
        // leaves it at 16, so a late service answer does not overwrite it.
        client.disconnect();
        assertFalse(client.isConnected());
        assertEquals(16, status(pending).statusCode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, status(pending).statusCode);

        client.connect();
        // A call made while a reconnect is in progress waits and runs once the client is
        // connected.
        EchoApi.Call whileConnecting = client.execute(new EchoApi.Call(new Status(0, "connecting")));
        idleUntil(client::isConnected);
        idleUntil(() -> whileConnecting.result != null);
        assertEquals("connecting", status(whileConnecting).statusMessage);
        // One "connected" event for each successful connect, and none from the disconnect.
        assertEquals(List.of("connected", "connected"), this.events);
    }

    @Test
    public void theRequestedScopesReachTheBroker() throws Exception {
        installServices(this.context);
        this.scopes.addAll(List.of(new Scope(1, "https://example.com/a"), new Scope(1, "https://example.com/b")));
        ApiClientImpl client = build(new Account("user@example.com", "com.google"), EchoApi.API);
        client.connect();
        idleUntil(client::isConnected);
        // The broker receives exactly the scopes given to the builder.
        assertEquals(this.scopes, Set.of(this.broker.lastRequest.scopes));
    }

    @Test
    public void thePlainClientResumesAfterLosingItsService() throws Exception {
        installServices(this.context);
        ApiClientImpl client = build(new Account("user@example.com", "com.google"), EchoApi.API);
        client.connect();
        idleUntil(client::isConnected);
        ((EchoApi.Client) client.apiClients.get(EchoApi.API.getClientKey())).connection.onServiceDisconnected(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(client.isConnected());

        // the service is back: the client connects again after reconnectDelay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(client.reconnectDelay));
        idleUntil(client::isConnected);
        EchoApi.Call call = client.execute(new EchoApi.Call(new Status(0, "back")));
        idleUntil(() -> call.result != null);
        assertEquals("back", status(call).statusMessage);
        assertEquals(List.of("connected", "suspended 1", "connected"), this.events);
    }

    @Test
    public void failedConnectionsReportTheirResultAndResolution() throws Exception {
        // No services package is installed here, so the connection fails with error 1 and a
        // resolution that carries an intent.
        ApiClientImpl missing = build(new Account("user@example.com", "com.google"), EchoApi.API);
        missing.connect();
        idleUntil(() -> !this.events.isEmpty());
        ConnectionResult result = (ConnectionResult) this.events.get(0);
        assertEquals(1, result.errorCode);
        assertTrue(result.hasResolution());
        assertNotNull(shadowOf(result.resolution).getSavedIntent());
        // A zero-timeout await returns 14 here, and a waiting await returns the failure's code 1.
        assertEquals(14, missing.await(0, TimeUnit.SECONDS).errorCode);
        Future<ConnectionResult> blocking = Executors.newSingleThreadExecutor().submit(() -> missing.await(5, TimeUnit.SECONDS));
        idleUntil(blocking::isDone);
        assertEquals(1, blocking.get().errorCode);

        installServices(this.context);
        this.events.clear();
        // With the package installed but no account, the failure is error 4 with no resolution.
        ApiClientImpl noAccount = build(null, EchoApi.API);
        noAccount.connect();
        idleUntil(() -> !this.events.isEmpty());
        assertEquals(4, ((ConnectionResult) this.events.get(0)).errorCode);
        assertFalse(((ConnectionResult) this.events.get(0)).hasResolution());
        assertFalse(noAccount.isConnected());
    }

    @Test
    public void compositeSignsInForTheClientsThatNeedItAndRoutesTheirCalls() throws Exception {
        installServices(this.context);
        Account account = new Account("user@example.com", "com.google");
        // Because one api needs sign-in, build picks the composite controller. On connecting, the
        // sign-in client stores this accessor once.
        EchoApi.SignIn.accessor = new AccountAccessorStub(account);
        ApiClientImpl client = build(account, EchoApi.API, EchoApi.SIGNED_IN_API);
        assertTrue(client.controller instanceof CompositeGoogleApiClient);
        client.connect();
        idleUntil(client::isConnected);
        assertEquals(List.of("connected"), this.events);
        assertEquals(List.of(EchoApi.SignIn.accessor), EchoApi.SignIn.stored);

        // Each call is routed to the side its api belongs to, signed-in or anonymous, and both
        // answer.
        EchoApi.Call signedIn = client.execute(new EchoApi.Call(EchoApi.SIGNED_IN_API, new Status(0, "auth")));
        EchoApi.Call anonymous = client.execute(new EchoApi.Call(new Status(0, "anon")));
        idleUntil(() -> signedIn.result != null && anonymous.result != null);
        assertEquals("auth", status(signedIn).statusMessage);
        assertEquals("anon", status(anonymous).statusMessage);
        client.disconnect();
        assertFalse(client.isConnected());
    }

    @Test
    public void compositeReportsTheLossOfItsAuthSideWhileTheAnonSideStillConnects() throws Exception {
        installServices(this.context);
        Account account = new Account("user@example.com", "com.google");
        EchoApi.SignIn.accessor = new AccountAccessorStub(account);
        // the anon client's broker has not answered yet
        Api<Api.ApiOptions> waiting = new Api<>("Waiting.API", (context, looper, settings, options, callbacks, failed) -> new EchoApi.Client(context, looper, settings, options, callbacks, failed) {
            @Override
            public String getServiceDescriptor() {
                return "app.api.client.impl.EchoApi.WAIT";
            }
        }, new Api.ClientKey<EchoApi.Client>());
        shadowOf(this.context).setComponentNameAndServiceForBindServiceForIntent(new Intent("app.api.client.impl.EchoApi.WAIT").setPackage("com.google.android.gms"), new ComponentName("com.google.android.gms", "waiting"), new Binder());
        ApiClientImpl client = build(account, waiting, EchoApi.SIGNED_IN_API);
        client.connect();
        EchoApi.Client auth = (EchoApi.Client) client.apiClients.get(EchoApi.SIGNED_IN_API.getClientKey());
        idleUntil(auth::isConnected);
        // Losing the auth side while the anonymous side is still connecting reports only
        // "suspended 1", with no earlier "connected".
        auth.connection.onServiceDisconnected(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("suspended 1"), this.events);
    }
}
