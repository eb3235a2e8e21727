/*
 * Completion happens once, through trySetResult, trySetException or setException; the first caller
 * stores the outcome under the lock, and flushIfComplete then drains listenerQueue, handing each
 * entry to its executor.
 */
package app.ext.services.sdk.tasks;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A result that comes later, or the exception that took its place; listeners queued in
 * listenerQueue are run once it is complete.
 */
public class Task<T> {
    public final Queue<CompletionListenerEntry> listenerQueue = new LinkedList<>();
    public boolean complete;
    public T result;
    public Exception exception;

    public final synchronized boolean isSuccessful() {
        // A completed task whose result is null but which has no exception still counts as
        // successful.
        return this.complete && this.exception == null;
    }

    public final synchronized Exception getException() {
        return this.exception;
    }

    public final synchronized T getResult() {
        return this.result;
    }

    public final boolean trySetResult(T result) {
        return complete(result, null);
    }

    public final boolean trySetException(Exception exception) {
        return complete(null, exception);
    }

    public final void setException(Exception exception) {
        if (!trySetException(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private boolean complete(T result, Exception exception) {
        synchronized (this) {
            if (this.complete) {
                return false;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
        }
        // Flushing happens after the lock is released, so listener submission never runs while
        // holding this task's monitor.
        flushIfComplete();
        return true;
    }

    /** Runs and drops every queued listener, if the task is complete. */
    public final void flushIfComplete() {
        synchronized (this) {
            if (!this.complete) {
                return;
            }
        }
        CompletionListenerEntry entry;
        // Each entry is polled under the lock and removed before running, so a listener is started
        // once even if two threads flush together.
        while ((entry = poll()) != null) {
            entry.run(this);
        }
    }

    private synchronized CompletionListenerEntry poll() {
        return this.listenerQueue.poll();
    }
}
