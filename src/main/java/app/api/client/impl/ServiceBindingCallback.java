/*
 * Receives one client's service-binding result during step 0 of ConnectingController and reports
 * it under the controller's lock. A failure is recorded with the API and its optional flag, then
 * every result counts toward finishing the step, and the last one starts submitConnectingTasks.
 */
package app.api.client.impl;

import android.os.Looper;

import app.availability.ConnectionResult;
import api.client.Api;
import app.common.internal.service.ConnectionClient;

import support.util.ParcelHelper;

import java.lang.ref.WeakReference;

public final class ServiceBindingCallback implements ConnectionClient.ProgressCallbacks {
    /**
     * Held weakly so that a late binding result does not keep a finished controller alive; results
     * that arrive after it is collected are dropped.
     */
    public final WeakReference<ConnectingController> controllerRef;
    public final Api<?> api;
    public final boolean optional;

    @Override
    public final void onConnectionResult(ConnectionResult connectionResult) {
        ConnectingController connectingController = this.controllerRef.get();
        if (connectingController != null) {
            // Results must arrive on the api client's looper thread.
            ParcelHelper.checkState(Looper.myLooper() == connectingController.manager.apiClient.looper, "onReportServiceBinding must be called on the GoogleApiClient handler thread");
            connectingController.lock.lock();
            try {
                if (connectingController.isCurrentStep(0)) {
                    if (!connectionResult.isSuccess()) {
                        connectingController.onConnectionFailed(connectionResult, this.api, this.optional);
                    }
                    if (connectingController.onStepFinished()) {
                        connectingController.submitConnectingTasks();
                    }
                }
            } finally {
                connectingController.lock.unlock();
            }
        }
    }

    public ServiceBindingCallback(ConnectingController connectingController, Api<?> api, boolean optional) {
        this.controllerRef = new WeakReference<>(connectingController);
        this.api = api;
        this.optional = optional;
    }
}
