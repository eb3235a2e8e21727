/*
 * Binds and unbinds on the application context, which outlives any activity that created a client.
 */
package app.common.internal.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Binds and unbinds the clients' service connections through the application context.
 */
public final class ClientSupervisor {
    public final Context context;

    private ClientSupervisor(Context context) {
        this.context = context;
    }

    public static ClientSupervisor getInstance(Context context) {
        return new ClientSupervisor(context.getApplicationContext());
    }

    public boolean bindService(Intent intent, ServiceConnection connection) {
        // BIND_AUTO_CREATE starts the service if needed for as long as the binding lasts; a false
        // return means the bind failed.
        return this.context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbindService(ServiceConnection connection) {
        this.context.unbindService(connection);
    }
}
