/*
 * Accessors for the logger, executor, clock, context and thread checker. BaseComponent implements
 * them by forwarding to the manager.
 */
package app.analytics.service;

import app.common.time.ClockSource;

import android.content.Context;

/**
 * What every analytics component reaches through its MeasurementManager.
 */
public interface Component {
    ServiceLogger getLogger();

    TaskExecutor getExecutor();

    ClockSource getClock();

    Context getContext();

    ThreadChecker getPlatformInfo();
}
