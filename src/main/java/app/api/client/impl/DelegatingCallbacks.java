/*
 * Adapts a client's connection callbacks and result callback to a StepCallbacks, forwarding each
 * call and tagging connection results with the API and its optional flag, so the receiver knows
 * which client reported.
 */
package app.api.client.impl;

import android.os.Bundle;

import app.availability.ConnectionResult;
import api.client.Api;
import api.client.ApiClient;

import support.util.ParcelHelper;

public final class DelegatingCallbacks implements ApiClient.ConnectionCallbacks, ApiClient.ResultCallback {
    /**
     * Set after construction; every callback first checks that it is attached, since forwarding
     * needs a target.
     */
    public StepCallbacks callbacks;
    public final Api<?> api;
    public final boolean optional;

    @Override
    public final void onConnectionSuspended(int cause) {
        checkCallbacksAttached();
        this.callbacks.onConnectionSuspended(cause);
    }

    @Override
    public final void onResult(ConnectionResult connectionResult) {
        checkCallbacksAttached();
        this.callbacks.onConnectionResult(connectionResult, this.api, this.optional);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        checkCallbacksAttached();
        this.callbacks.onConnected(bundle);
    }

    public DelegatingCallbacks(Api<?> api, boolean optional) {
        this.api = api;
        this.optional = optional;
    }

    public final void checkCallbacksAttached() {
        ParcelHelper.checkNotNull(this.callbacks, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
    }
}
