/*
 * Holds only a final reference to the MeasurementManager it was created for.
 */
package app.analytics.service;

public final class JobManager {
    public final MeasurementManager manager;

    public JobManager(MeasurementManager manager) {
        this.manager = manager;
    }
}
