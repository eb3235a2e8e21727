/*
 * An ApiClient whose disconnect and timed await both throw UnsupportedOperationException carrying
 * the message given at construction.
 */
package app.api.client.impl;

import app.availability.ConnectionResult;
import api.client.ApiClient;

import java.util.concurrent.TimeUnit;

public class UnsupportedPendingResult extends ApiClient {
    /**
     * Used as the text of every exception thrown; a null message is accepted.
     */
    public final String message;

    public UnsupportedPendingResult(String message) {
        this.message = message;
    }

    @Override
    public void disconnect() {
        throw new UnsupportedOperationException(this.message);
    }

    @Override
    public ConnectionResult await(long time, TimeUnit unit) {
        throw new UnsupportedOperationException(this.message);
    }
}
