/*
 * Exception carrying a ConnectionResult per API key, so a caller can ask which API failed and why.
 */
package app.ext.services.sdk.common.api;

import java.util.Map;

import app.api.client.impl.ApiKey;
import app.availability.ConnectionResult;
import app.services.play.core.common.api.GoogleApi;

/**
 * Some API is not available; results holds the result of each.
 */
public final class AvailabilityException extends Exception {
    public final Map<ApiKey<?>, ConnectionResult> results;

    public AvailabilityException(Map<ApiKey<?>, ConnectionResult> results) {
        this.results = results;
    }

    public final ConnectionResult getResult(GoogleApi<?> api) {
        // Keyed by the api's apiKey; an API missing from the map gives null.
        return this.results.get(api.apiKey);
    }
}
