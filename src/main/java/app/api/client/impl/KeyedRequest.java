/*
 * A BatchCallback that removes one listener key from a connection's memberships. The connection
 * completes the task with whether an entry was removed. A status or exception fails the task.
 * Registration records the task source in the registry's listenerHolders and unregisters it when
 * the task finishes.
 */
package app.api.client.impl;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

import api.client.StatusException;
import app.availability.Feature;
import app.ext.services.sdk.tasks.CompletionListenerEntry;
import app.tasks.TaskSource;

/**
 * Drops a listener registration of a connection; the task tells whether one was dropped.
 */
public final class KeyedRequest extends BatchCallback {
    public final ListenerHolder.ListenerKey<?> listenerKey;
    public final TaskSource<Boolean> taskSource;

    public KeyedRequest(ListenerHolder.ListenerKey<?> listenerKey, TaskSource<Boolean> taskSource) {
        // Passes type 4 to BatchCallback.
        super(4);
        this.listenerKey = listenerKey;
        this.taskSource = taskSource;
    }

    @Override
    public final Feature[] createRequests(GoogleApiManager.ApiClientConnection<?> connection) {
        return null;
    }

    @Override
    public final void deliverException(RuntimeException exception) {
        this.taskSource.task.trySetException(exception);
    }

    @Override
    public final void deliverResult(GoogleApiManager.ApiClientConnection<?> connection) throws DeadObjectException {
        // remove returns the old value, so the result is true only if the key had an entry.
        // Removing the same key twice gives true, then false.
        this.taskSource.task.trySetResult(connection.memberships.remove(this.listenerKey) != null);
    }

    @Override
    public final void deliverStatus(Status status) {
        // The status is wrapped in a StatusException so the task fails with an exception that
        // carries it.
        this.taskSource.task.trySetException(new StatusException(status));
    }

    @Override
    public final void deliverWithFlag(PendingResultRegistry registry, boolean flag) {
        registry.listenerHolders.put(this.taskSource, flag);
        // A completed task leaves the registry, as a completed call does through CancelCallback.
        this.taskSource.task.listenerQueue.add(new CompletionListenerEntry(Runnable::run, task -> registry.listenerHolders.remove(this.taskSource)));
        // If the task is already complete, the entry just added is removed at once.
        this.taskSource.task.flushIfComplete();
    }
}
