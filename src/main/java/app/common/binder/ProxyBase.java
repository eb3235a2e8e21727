/*
 * Base for the Binder proxies' outgoing calls. obtainParcel starts a data parcel with the
 * interface token, a subclass writes its arguments, and the parcel goes to one of the transact
 * methods, which always recycle it. transact hands back a reply that the caller must recycle.
 * transactForReply lets a RemoteException through without declaring it, and transactNoReply drops
 * the reply at once.
 */
package app.common.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base of the Binder proxies: writes the interface token and runs transactions on the remote.
 */
public class ProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public ProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /** A new data parcel holding the interface token. */
    public Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /** Sends and recycles {@code data}; returns the reply, positioned after the remote's exception slot. */
    public Parcel transact(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes a two-way call, so this waits until the remote has filled the reply.
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the caller never gets the reply, so it is recycled here; the finally
            // block recycles data on every path.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /** Like transact, but a RemoteException passes on undeclared. */
    public Parcel transactForReply(int code, Parcel data) {
        try {
            return transact(code, data);
        } catch (RemoteException e) {
            throw rethrow(e);
        }
    }

    public void transactNoReply(int code, Parcel data) {
        transactForReply(code, data).recycle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
