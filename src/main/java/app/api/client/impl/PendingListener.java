/*
 * Callback that ConnectedState.canCleanup invokes on each of the API client's pending transforms.
 */
package app.api.client.impl;

/**
 * Told once when what it waits for completes.
 */
public interface PendingListener {
    void onComplete();
}
