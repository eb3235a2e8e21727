/*
 * BaseClient subclass whose no-argument constructor passes nulls and zero to the parent, and which
 * reports a fixed minimum APK version.
 */
package app.common.internal.service;

import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

public class ServiceClient<T extends IInterface> extends BaseClient<T> {
    protected ServiceClient() {
        super(null, null, 0, null, null, null);
    }

    @Override
    public String getServiceDescriptor() {
        throw null;
    }

    @Override
    public String getServiceInterfaceDescriptor() {
        throw null;
    }

    @Override
    public void setServiceInterface(int stateCode, T iContext) {
        throw null;
    }

    @Override
    public T createServiceInterface(IBinder service) {
        throw null;
    }

    public void onConnectionLost() {
    }

    public Intent getSignInIntent() {
        throw null;
    }

    /**
     * AvailabilityCache uses this value as the key for this client. It equals the default
     * clientVersion set by GetServiceRequest's single-argument constructor.
     */
    @Override
    public int getMinApkVersion() {
        return 12451000;
    }
}
