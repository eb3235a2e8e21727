package com.google.android.gms.common.api.internal;

import java.util.Map;

import api.client.Api;
import app.api.client.impl.ConnectingController;
import app.api.client.impl.ConnectionlessUnsupported;
import app.api.client.impl.ResultDeliveryTask;
import app.api.client.impl.ServiceBindingCallback;
import app.api.client.impl.WeakClientCallback;
import app.availability.ConnectionResult;
import app.common.internal.service.AvailabilityCache;
import app.common.internal.service.ConnectionClient;

/**
 * Step 0 of a connect, off the client's thread: a client whose Play services are unavailable
 * fails the connect (an optional one reports 16), the others start binding; then sign-in starts.
 */
public final class zaan implements Runnable {
    public final ConnectingController O000;
    public final Map<Api.Client, ServiceBindingCallback> callbacks;

    public zaan(ConnectingController controller, Map<Api.Client, ServiceBindingCallback> callbacks) {
        this.O000 = controller;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        AvailabilityCache cache = new AvailabilityCache(this.O000.availability);
        for (Map.Entry<Api.Client, ServiceBindingCallback> entry : this.callbacks.entrySet()) {
            int code = cache.resolveAvailability(this.O000.context, entry.getKey());
            if (code != 0 && !entry.getValue().optional) {
                post(new ResultDeliveryTask(this, this.O000, new ConnectionResult(code, this.O000.availability.getErrorPendingIntent(this.O000.context, code, 0, null), null)));
                return;
            } else if (code != 0) {
                post(new ConnectionlessUnsupported(this, this.O000, entry.getValue()));
            } else {
                ((ConnectionClient) entry.getKey()).connect(entry.getValue());
            }
        }
        if (this.O000.signInClient != null) {
            this.O000.signInClient.signIn(new WeakClientCallback(this.O000));
        }
    }

    private void post(Object task) {
        this.O000.manager.handler.sendMessage(this.O000.manager.handler.obtainMessage(1, task));
    }
}
