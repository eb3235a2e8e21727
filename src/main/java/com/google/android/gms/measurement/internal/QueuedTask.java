/*
 * FutureTask ordered by TaskExecutor's queues. Priority tasks come before the others, and within
 * each group the number drawn from the shared taskSequence counter keeps creation order.
 */
package com.google.android.gms.measurement.internal;

import app.analytics.service.TaskExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A task of the TaskExecutor's queues: ordered by priority, then by the order it was made in; an
 * exception it throws is logged with its label.
 */
public final class QueuedTask<V> extends FutureTask<V> implements Comparable<QueuedTask<?>> {
    public final TaskExecutor owner;
    public final boolean priority;
    public final String label;
    public final long sequence = TaskExecutor.taskSequence.getAndIncrement();

    public QueuedTask(TaskExecutor owner, Runnable runnable, boolean priority, String label) {
        // A task built from a Runnable completes with a null result.
        super(runnable, null);
        this.owner = owner;
        this.priority = priority;
        this.label = label;
    }

    public QueuedTask(TaskExecutor owner, Callable<V> callable, boolean priority, String label) {
        super(callable);
        this.owner = owner;
        this.priority = priority;
        this.label = label;
    }

    @Override
    protected final void setException(Throwable t) {
        // Every failure is logged under the task's label, since a queued FutureTask otherwise
        // keeps its exception until get is called.
        owner.getLogger().errorLogger.log(label, t);
        super.setException(t);
    }

    @Override
    public final int compareTo(QueuedTask<?> other) {
        if (this.priority != other.priority) {
            // A priority task compares as -1 against a normal one; two normal tasks with sequence
            // 5 and 9 put 5 first.
            return this.priority ? -1 : 1;
        }
        return Long.compare(this.sequence, other.sequence);
    }
}
