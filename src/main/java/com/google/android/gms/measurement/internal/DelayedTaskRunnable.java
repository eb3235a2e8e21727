/*
 * Runs a DelayedTask off the main thread, with scheduledTime serving as the pending mark that
 * cancellation clears.
 */
package com.google.android.gms.measurement.internal;

import app.analytics.service.Component;
import app.analytics.service.DelayedTask;

import android.os.Looper;

/**
 * The runnable a DelayedTask posts: on the main looper it moves itself to the worker thread, where
 * it runs the task unless it was cancelled meanwhile.
 */
public final class DelayedTaskRunnable implements Runnable {
    public final DelayedTask task;
    public final Component component;

    public DelayedTaskRunnable(DelayedTask task, Component component) {
        this.task = task;
        this.component = component;
    }

    @Override
    public final void run() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // When called on the main looper, the runnable re-posts itself to the component's
            // executor and does its check there.
            component.getExecutor().execute(this);
            return;
        }
        boolean pending = task.scheduledTime != 0;
        // scheduledTime is cleared before executing, so the task runs once even if this runnable
        // is delivered again.
        task.scheduledTime = 0;
        if (pending) {
            task.execute();
        }
    }
}
