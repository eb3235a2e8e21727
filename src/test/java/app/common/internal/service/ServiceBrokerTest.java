/*
 * Tests how a remote service is obtained through a broker. First BrokerProxy calls the broker stub
 * directly with a callback. Then a TestClient binds to the stub on the main looper and asks for
 * the service. bindBroker installs a services package, registers the stub as the bound service,
 * connects a client and idles the looper. The shared events list therefore holds the bind result
 * before each test goes on; later connection results and "connected" are appended to it.
 */
package app.common.internal.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import app.availability.ConnectionResult;
import app.availability.ServicesAvailabilityTest;
import com.google.android.gms.common.api.Scope;
import stubs.gms.broker.AccountAccessorStub;
import stubs.gms.broker.ServiceBrokerStub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceBrokerTest {
    final Application context = RuntimeEnvironment.getApplication();
    final Account account = new Account("user@example.com", "com.google");
    final ServiceBrokerStub broker = new ServiceBrokerStub();
    final Binder service = new Binder();
    final List<Object> events = new ArrayList<>();

    TestClient bindBroker(int serviceId) {
        // Installs the services package at 12451000, the same version the client asks for, so the
        // availability check passes.
        ServicesAvailabilityTest.installServices(context, 12451000, true);
        // Only service id 7 is registered; a request for any other id finds no service in the
        // stub.
        broker.services.put(7, service);
        // Robolectric hands this broker stub to every bindService call for that component.
        shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "Broker"), broker);
        TestClient client = new TestClient(context, serviceId, 12451000, events);
        client.account = account;
        client.connect(events::add);
        // Idling runs the posted binding callbacks, so by the time this returns the bind result is
        // in events.
        shadowOf(Looper.getMainLooper()).idle();
        return client;
    }

    @Test
    public void getsAServiceThroughTheBrokerWithTheAccessorsAccount() throws Exception {
        AccountAccessorStub accessor = new AccountAccessorStub(account);
        List<Object> answers = new ArrayList<>();
        broker.services.put(7, service);
        // A request that has an accessor but a null account takes its account from the accessor.
        assertEquals(account, new GetServiceRequest(1, 7, 12451000, "caller.pkg", accessor, null, null, null, null, null, true).account);
        GetServiceRequest request = new GetServiceRequest(7);
        request.callingPackage = "caller.pkg";
        request.account = account;
        // The proxy drives the stub as a remote caller would; the callback receives the status
        // code and the service binder.
        new BrokerProxy(broker).getService(new BrokerCallbacks.Stub() {
            @Override
            public void onPostInitComplete(int statusCode, IBinder binder, Bundle params) {
                answers.add(statusCode);
                answers.add(binder);
            }
        }, request);
        // Status 0 together with the Binder registered for id 7.
        assertEquals(Arrays.asList(0, service), answers);
        assertEquals("caller.pkg", broker.lastRequest.callingPackage);

        TestClient client = bindBroker(7);
        // Binding alone records only success; the client stays connecting until it asks for the
        // service.
        assertEquals(Arrays.asList(ConnectionResult.RESULT_SUCCESS), events);
        assertTrue(client.isConnecting());
        client.getRemoteService(accessor, Collections.singleton(new Scope(1, "scope/a")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ConnectionResult.RESULT_SUCCESS, "connected"), events);
        assertTrue(client.isConnected());
        assertSame(service, client.getService().asBinder());
        // The client sends its own package as the calling package, not the "caller.pkg" used
        // above.
        assertEquals(context.getPackageName(), broker.lastRequest.callingPackage);
        assertArrayEquals(new Scope[] {new Scope(1, "scope/a")}, broker.lastRequest.scopes);
        // The accessor crosses as a binder; asInterface turns it back into an accessor that still
        // yields the account.
        assertEquals(account, AccountAccessor.AccountAccessorStub.asInterface(broker.lastRequest.accountAccessor).getAccount());
        client.disconnect();
        assertFalse(client.isConnected());
        // These are the state codes that setServiceInterface received over the life of the
        // connection, ending with 1 after disconnect.
        assertEquals(Arrays.asList(2, 3, 1), client.states);
    }

    @Test
    public void reportsTheBrokersRefusalAsAFailedConnection() {
        TestClient unknown = bindBroker(8);
        unknown.getRemoteService(null, Collections.emptySet());
        shadowOf(Looper.getMainLooper()).idle();
        // The stub has no service with id 8, so the second event is a failed result with code 17
        // and no service is kept.
        assertEquals(TestClient.result(17), events.get(1));
        assertFalse(unknown.isConnected());
        assertNull(unknown.getService());

        events.clear();
        TestClient signedOut = bindBroker(7);
        // With the account cleared after binding, the broker refuses with code 4.
        signedOut.account = null;
        signedOut.getRemoteService(null, Collections.emptySet());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ConnectionResult.RESULT_SUCCESS, TestClient.result(4)), events);
    }

    @Test
    public void failsTheBindingWhenServicesAreMissing() {
        // No services package is installed, so the bind fails with code 1, the result offers a
        // resolution and the client stops connecting.
        TestClient client = new TestClient(context, 7, 12451000, events);
        client.connect(events::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ConnectionResult) events.get(0)).errorCode);
        assertTrue(((ConnectionResult) events.get(0)).hasResolution());
        assertFalse(client.isConnecting());
    }
}
