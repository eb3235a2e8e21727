/*
 * Connection callbacks extended with a per-API result report that carries the API and its optional
 * flag.
 */
package app.api.client.impl;

import app.availability.ConnectionResult;
import api.client.Api;
import api.client.ApiClient;

public interface StepCallbacks extends ApiClient.ConnectionCallbacks {

    void onConnectionResult(ConnectionResult connectionResult, Api<?> api, boolean optional);
}
