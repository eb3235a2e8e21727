/*
 * Keeps activity state for the measurement manager. logEvent writes a verbose log line, then
 * replaces lastEvent with an EventParcel built from the name, the bundle wrapped in EventParams,
 * the origin and the manager clock's current millis. markTime only stores its argument.
 */
package app.analytics.service;

import android.os.Bundle;

/**
 * Owns the activity-lifecycle listener; keeps the last event logged and the last marked time.
 */
public final class ActivityTracker extends ComponentBase {
    public ActivityLifecycleListener lifecycleCallbacks;
    public EventParcel lastEvent;
    public long markedTime;

    public ActivityTracker(MeasurementManager manager) {
        super(manager);
    }

    public final void logEvent(String origin, String name, Bundle params) {
        getLogger().verboseLogger.log("Logging event. origin, name", origin, name);
        this.lastEvent = new EventParcel(name, new EventParams(params), origin, ((app.common.time.Clock) manager.clock).currentTimeMillis());
    }

    public final void markTime(long time) {
        this.markedTime = time;
    }
}
