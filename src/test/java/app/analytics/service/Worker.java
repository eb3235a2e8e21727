/*
 * Shared helpers for the measurement tests: start resets and builds the singleton, and run
 * executes code on its worker, waiting up to ten seconds.
 */
package app.analytics.service;

import android.os.Bundle;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

/** Starts a fresh measurement core and runs code on its worker thread (test helper). */
final class Worker {
    /**
     * Clears the singleton so each test builds a fresh one. The empty task then waits until the
     * startup queued on the worker has finished.
     */
    static MeasurementManager start(Bundle metadata) throws Exception {
        MeasurementManager.instance = null;
        MeasurementManager manager = MeasurementManager.getInstance(RuntimeEnvironment.getApplication(), metadata);
        run(manager, () -> null);
        return manager;
    }

    /** Queued behind everything already queued, so earlier tasks have run when it returns. */
    static <T> T run(MeasurementManager manager, Callable<T> callable) throws Exception {
        return manager.getExecutor().submit(callable).get(10, TimeUnit.SECONDS);
    }
}
