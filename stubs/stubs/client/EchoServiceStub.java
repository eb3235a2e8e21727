// Stands in for an API service of the Google Play services app (the service binder its broker
// hands out through getService), which is not on this machine.
// A local Binder: transaction 1 carries a callback binder and a Status, read with the project's own
// Status creator; it answers later, on the main looper, by sending the callback (transaction 1)
// the Status it was sent, written with Status.writeToParcel.
package stubs.client;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public class EchoServiceStub extends Binder {
    public static final String DESCRIPTOR = "stubs.client.IEchoService";
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        IBinder callback = data.readStrongBinder();
        Status status = Status.CREATOR.createFromParcel(data);
        this.handler.post(() -> {
            Parcel answer = Parcel.obtain();
            status.writeToParcel(answer, 0);
            try {
                callback.transact(1, answer, null, IBinder.FLAG_ONEWAY);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            } finally {
                answer.recycle();
            }
        });
        return true;
    }
}
