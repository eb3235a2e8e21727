/*
 * Only records state: recordActivity sets activityRecorded whatever its arguments are, and nothing
 * here clears it. Each startUpload overwrites the previous start time.
 */
package app.analytics.service;

/**
 * Receives the upload start time (UploadStarter) and activity records (ScheduledTask).
 */
public final class ReportingManager extends ComponentBase {
    public long uploadStartTime;
    public boolean activityRecorded;

    public ReportingManager(MeasurementManager manager) {
        super(manager);
    }

    public final void recordActivity(boolean foreground, boolean force) {
        this.activityRecorded = true;
    }

    public final void startUpload(long time) {
        this.uploadStartTime = time;
    }
}
