/*
 * Base for components that reach shared services through their MeasurementManager. Every Component
 * getter forwards to the manager, so all components share its logger, executor, clock, context and
 * thread checker. resumeTasks and pauseTasks are empty hooks. checkOnWorkerThread asks the
 * manager's executor to assert the current thread.
 */
package app.analytics.service;

import app.common.time.ClockSource;

import android.content.Context;

/**
 * A component owned by a MeasurementManager; the Component methods go to the manager.
 */
public class BaseComponent implements Component {
    public final MeasurementManager manager;

    public BaseComponent(MeasurementManager manager) {
        this.manager = manager;
    }

    public void resumeTasks() {
    }

    public void pauseTasks() {
    }

    public void checkOnWorkerThread() {
        manager.getExecutor().assertWorkerThread();
    }

    @Override
    public ServiceLogger getLogger() {
        return manager.getLogger();
    }

    @Override
    public TaskExecutor getExecutor() {
        return manager.getExecutor();
    }

    @Override
    public ClockSource getClock() {
        return manager.getClock();
    }

    @Override
    public Context getContext() {
        return manager.getContext();
    }

    @Override
    public ThreadChecker getPlatformInfo() {
        return manager.getPlatformInfo();
    }
}
