/*
 * A ConnectionClient for tests that runs on the main looper with the shared ClientSupervisor and
 * ServicesAvailability.instance. Connection callbacks append "connected" or "suspended" to the
 * caller's events list. Failed ConnectionResults are appended to the same list, so a test reads
 * the whole sequence in order. Each state code passed to setServiceInterface is recorded in
 * states. The service id and minimum version come from the constructor; the account can be changed
 * between binding and the service request.
 */
package app.common.internal.service;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** A ConnectionClient on the main looper that records its states and callbacks in {@code events}. */
public class TestClient extends ConnectionClient<IInterface> {
    /**
     * Returned by getMinApkVersion; AvailabilityCache uses this value when it asks the checker.
     */
    public final int minApkVersion;
    public final List<Object> events;
    public final List<Integer> states = new ArrayList<>();
    /**
     * Mutable, so a test can clear it after binding; with no account the broker refuses with code
     * 4.
     */
    public Account account;

    public TestClient(Context context, int serviceId, int minApkVersion, List<Object> events) {
        super(context, Looper.getMainLooper(), ClientSupervisor.getInstance(context), ServicesAvailability.instance, serviceId, new Callbacks() {
            @Override
            public void onConnected(Bundle params) {
                events.add("connected");
            }

            @Override
            public void onConnectionSuspended(int cause) {
                events.add("suspended");
            }
        }, events::add, null);
        this.minApkVersion = minApkVersion;
        this.events = events;
    }

    @Override
    public String getServiceDescriptor() {
        return "test.BIND";
    }

    @Override
    public String getServiceInterfaceDescriptor() {
        return "test.IService";
    }

    @Override
    public void setServiceInterface(int stateCode, IInterface service) {
        // Only the code is recorded; the service argument is not kept here.
        this.states.add(stateCode);
    }

    @Override
    public IInterface createServiceInterface(IBinder binder) {
        // The returned IInterface's asBinder gives back the broker's binder, so
        // getService().asBinder() can be compared with the registered service.
        return () -> binder;
    }

    @Override
    public int getMinApkVersion() {
        return this.minApkVersion;
    }

    @Override
    public Account getAccount() {
        return this.account;
    }

    @Override
    public Set<Scope> getScopes() {
        return Collections.emptySet();
    }

    /** A record of a connection result, for comparing with {@code events}. */
    public static ConnectionResult result(int code) {
        // Built with the same fields as the failed results the client records, so assertEquals can
        // match them against events.
        return new ConnectionResult(code, null, null);
    }
}
