/*
 * Checks each client of a connect against Play services availability. An available client starts
 * its binding; an unavailable one has its failure posted to the manager's handler, so the outcome
 * is handled on the handler's thread.
 */
package com.google.android.gms.common.api.internal;

import java.util.Map;

import api.client.Api;
import app.api.client.impl.ApiUnavailableTask;
import app.api.client.impl.ConnectingController;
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
public final class ServiceBindingsTask implements Runnable {
    public final ConnectingController controller;
    public final Map<Api.Client, ServiceBindingCallback> callbacks;

    public ServiceBindingsTask(ConnectingController controller, Map<Api.Client, ServiceBindingCallback> callbacks) {
        this.controller = controller;
        this.callbacks = callbacks;
    }

    @Override
    public final void run() {
        AvailabilityCache cache = new AvailabilityCache(this.controller.availability);
        for (Map.Entry<Api.Client, ServiceBindingCallback> entry : this.callbacks.entrySet()) {
            int code = cache.resolveAvailability(this.controller.context, entry.getKey());
            // A nonzero code on a required client posts a ConnectionResult with that code and its
            // error PendingIntent, then returns at once, so later clients are not bound and
            // sign-in never starts.
            if (code != 0 && !entry.getValue().optional) {
                post(new ResultDeliveryTask(this, this.controller, new ConnectionResult(code, this.controller.availability.getErrorPendingIntent(this.controller.context, code, 0, null), null)));
                return;
            } else if (code != 0) {
                // An unavailable optional client is reported on the handler, and the loop moves
                // on.
                post(new ApiUnavailableTask(this, this.controller, entry.getValue()));
            } else {
                ((ConnectionClient) entry.getKey()).connect(entry.getValue());
            }
        }
        // Sign-in starts only after every required client passed; WeakClientCallback wraps the
        // controller for the reply.
        if (this.controller.signInClient != null) {
            this.controller.signInClient.signIn(new WeakClientCallback(this.controller));
        }
    }

    private void post(Object task) {
        // The message with what 1 carries the task as its obj.
        this.controller.manager.handler.sendMessage(this.controller.manager.handler.obtainMessage(1, task));
    }
}
