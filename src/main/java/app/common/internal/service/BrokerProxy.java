/*
 * Sends a get-service request to a remote broker binder by marshalling the parcel by hand.
 * getService writes the interface token, the callbacks' binder and the request, then performs
 * transaction 46 synchronously. After the call it reads back any exception carried in the reply.
 */
package app.common.internal.service;

import android.os.IBinder;
import android.os.Parcel;

public final class BrokerProxy implements BrokerInterface {
    public final IBinder remote;

    public BrokerProxy(IBinder remote) {
        this.remote = remote;
    }

    public final void getService(BrokerCallbacks callbacks, GetServiceRequest request) {
        try {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                IBinder callbackBinder = null;
                if (callbacks != null) {
                    callbackBinder = callbacks.asBinder();
                }
                data.writeStrongBinder(callbackBinder);
                // A leading 1 or 0 tells the receiver whether request data follows, so a null
                // request can be told apart from a present one.
                if (request != null) {
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                IBinder iBinder = this.remote;
                iBinder.transact(46, data, reply, 0);
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } catch (Throwable error) {
            // Any failure, including a RemoteException from transact or readException, propagates
            // unchanged through rethrow, even though getService declares no checked exceptions.
            throw rethrow(error);
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    // Passes a checked exception such as RemoteException on without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
