/*
 * DelayedTask that, after checking it runs on the worker thread, records activity on its owning
 * ReportingManager with both flags false, then marks the activity tracker with the clock's elapsed
 * realtime.
 */
package app.analytics.service;

import app.core.services.sdk.common.time.WallClock;

public final class ScheduledTask extends DelayedTask {
    public final ReportingManager owner;

    public ScheduledTask(ReportingManager owner, Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        ReportingManager reportingManager = this.owner;
        reportingManager.checkOnWorkerThread();
        reportingManager.recordActivity(false, false);
        reportingManager.getActivityTracker().markTime(((WallClock) reportingManager.manager.clock).elapsedRealtime());
    }
}
