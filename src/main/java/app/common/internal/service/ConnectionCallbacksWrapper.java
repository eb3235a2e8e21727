/*
 * Adapts an ApiClient.ConnectionCallbacks to ConnectionClient.Callbacks, passing the parameters
 * and the suspension cause unchanged.
 */
package app.common.internal.service;

import android.os.Bundle;

import api.client.ApiClient;

/**
 * Passes a ConnectionClient's connection callbacks to the API client's.
 */
public final class ConnectionCallbacksWrapper implements ConnectionClient.Callbacks {
    /**
     * ConnectionClient calls both methods on its looper, so the wrapped callbacks run there too.
     */
    public final ApiClient.ConnectionCallbacks callbacks;

    public ConnectionCallbacksWrapper(ApiClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onConnected(Bundle params) {
        this.callbacks.onConnected(params);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        this.callbacks.onConnectionSuspended(cause);
    }
}
