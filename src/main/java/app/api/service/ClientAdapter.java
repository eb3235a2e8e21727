/*
 * Implemented by clients that delegate to another. ConnectedState.enqueue unwraps one level before
 * running a call.
 */
package app.api.service;

import api.client.Api;

/**
 * A client that wraps another: calls run on the wrapped client.
 */
public interface ClientAdapter {
    Api.Client getClient();
}
