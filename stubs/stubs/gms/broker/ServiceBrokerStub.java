// Stands in for the service broker of the Google Play services app
// (com.google.android.gms.common.internal.IGmsServiceBroker), which is not on this machine.
// A local Binder: it reads BrokerProxy's getService transaction (code 46) with the project's own
// GetServiceRequest creator and answers through the sent BrokerCallbacks with the service binder
// registered for the request's service id: status 0, or 4 when the request needs an account and
// carries none, or 17 when no service has that id.
package stubs.gms.broker;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.internal.service.BrokerCallbacks;
import app.common.internal.service.GetServiceRequest;

import java.util.HashMap;
import java.util.Map;

public class ServiceBrokerStub extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.common.internal.IGmsServiceBroker";
    /** The services it serves, by service id. */
    public final Map<Integer, IBinder> services = new HashMap<>();
    /** The last request it was sent. */
    public GetServiceRequest lastRequest;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 46) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder callbacks = data.readStrongBinder();
        GetServiceRequest request = data.readInt() != 0 ? GetServiceRequest.CREATOR.createFromParcel(data) : null;
        this.lastRequest = request;
        IBinder service = request == null ? null : this.services.get(request.clientId);
        int status = request != null && request.requireAuth && request.account == null ? 4 : service == null ? 17 : 0;
        BrokerCallbacks.Stub.asInterface(callbacks).onPostInitComplete(status, status == 0 ? service : null, null);
        reply.writeNoException();
        return true;
    }
}
