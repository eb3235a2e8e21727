/*
 * Adapts ConnectionClient.FailedCallback to ApiClient.ResultCallback, handing over the failure's
 * ConnectionResult unchanged.
 */
package app.common.internal.service;

import api.client.ApiClient;
import app.availability.ConnectionResult;

/**
 * Passes a ConnectionClient's failed connection to the API client's result callback.
 */
public final class ResultCallbackWrapper implements ConnectionClient.FailedCallback {
    public final ApiClient.ResultCallback callback;

    public ResultCallbackWrapper(ApiClient.ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Runs on ConnectionClient's looper, after that client has already disconnected.
        this.callback.onResult(result);
    }
}
