/*
 * Binder interface for the broker's one reply. Stub is the receiving end: it unpacks transaction 1
 * and calls onPostInitComplete. Proxy is the sending end and packs the same three values in the
 * same order. Both sides use DESCRIPTOR as the interface token, so the two must agree on it.
 */
package app.common.internal.service;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.common.binder.BinderBase;
import app.common.binder.ProxyBase;

/**
 * The callbacks binder sent with BrokerProxy.getService: the broker answers through it with a
 * status code, the service binder and its parameters (transaction 1).
 */
public interface BrokerCallbacks extends IInterface {
    String DESCRIPTOR = "app.common.internal.service.BrokerCallbacks";

    void onPostInitComplete(int statusCode, IBinder service, Bundle params) throws RemoteException;

    abstract class Stub extends BinderBase implements BrokerCallbacks {
        protected Stub() {
            super(DESCRIPTOR);
        }

        /**
         * Always wraps the binder in a Proxy, even when it is local; a null binder gives null.
         */
        public static BrokerCallbacks asInterface(IBinder binder) {
            return binder == null ? null : new Proxy(binder);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // A mismatched interface token makes enforceInterface throw before any field is read.
            data.enforceInterface(DESCRIPTOR);
            int statusCode = data.readInt();
            IBinder service = data.readStrongBinder();
            // The Bundle is read with this class's loader so it can unparcel the app's own types.
            Bundle params = data.readBundle(getClass().getClassLoader());
            onPostInitComplete(statusCode, service, params);
            // Marks the reply as free of exceptions, which is what readException in
            // ProxyBase.transact expects to find.
            reply.writeNoException();
            return true;
        }
    }

    final class Proxy extends ProxyBase implements BrokerCallbacks {
        Proxy(IBinder remote) {
            super(remote, DESCRIPTOR);
        }

        @Override
        public void onPostInitComplete(int statusCode, IBinder service, Bundle params) throws RemoteException {
            Parcel data = obtainParcel();
            data.writeInt(statusCode);
            data.writeStrongBinder(service);
            data.writeBundle(params);
            transact(1, data).recycle();
        }
    }
}
