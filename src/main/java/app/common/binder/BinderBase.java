/*
 * Base for Binder stubs that act as their own IInterface. The constructor attaches the stub under
 * its descriptor, and asBinder returns the stub itself.
 */
package app.common.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the local Binder stubs: the stub is its own interface.
 */
public abstract class BinderBase extends Binder implements IInterface {
    /** A non-null descriptor lets queryLocalInterface find this stub in its own process. */
    protected BinderBase(String descriptor) {
        if (descriptor != null) {
            attachInterface(this, descriptor);
        }
    }

    @Override
    public IBinder asBinder() {
        // The stub is its own binder, so no separate proxy object is involved.
        return this;
    }
}
