/*
 * Delayed task that starts a reporting upload stamped with the current time of the manager's
 * clock.
 */
package app.analytics.service;

import app.sdk.metrics.core.common.time.Clock;

public final class UploadStarter extends DelayedTask {
    public final ReportingManager uploader;

    @Override
    public final void execute() {
        ReportingManager uploader = this.uploader;
        // Throws if the reporting manager has not been initialized, so no upload starts.
        uploader.checkInitialized();
        uploader.startUpload(((Clock) uploader.manager.clock).currentTime());
    }

    public UploadStarter(ReportingManager reportingManager, Component component) {
        super(component);
        this.uploader = reportingManager;
    }
}
