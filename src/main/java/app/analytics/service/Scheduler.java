/*
 * post hands each runnable straight to the manager's executor and returns without waiting for it
 * to run.
 */
package app.analytics.service;

/**
 * Hands the logger's warn/error records to the worker thread.
 */
public final class Scheduler extends ComponentBase2 {
    public Scheduler(MeasurementManager manager) {
        super(manager);
    }

    public final void post(Runnable runnable) {
        manager.getExecutor().execute(runnable);
    }
}
