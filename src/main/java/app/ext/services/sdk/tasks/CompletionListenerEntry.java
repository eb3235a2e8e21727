/*
 * Pairs a completion listener with its executor so Task can hand each listener to its own thread.
 */
package app.ext.services.sdk.tasks;

import java.util.concurrent.Executor;

/**
 * A listener and the executor it runs on.
 */
public final class CompletionListenerEntry {
    public final Executor executor;
    public final OnCompleteListener listener;

    public CompletionListenerEntry(Executor executor, OnCompleteListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public final void run(Task task) {
        // Only submits the call; the listener runs whenever and wherever the executor schedules
        // it.
        this.executor.execute(() -> this.listener.onComplete(task));
    }
}
