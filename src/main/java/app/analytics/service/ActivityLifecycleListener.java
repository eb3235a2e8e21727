/*
 * Lifecycle callbacks that keep a reference to an ActivityTracker but do nothing on any event,
 * because every override has an empty body.
 */
package app.analytics.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity-lifecycle callbacks registered with the Application by MeasurementManager.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    /**
     * None of the callbacks below read this tracker.
     */
    public final ActivityTracker tracker;

    /**
     * The second constructor argument is accepted but not stored.
     */
    public ActivityLifecycleListener(ActivityTracker tracker, Object unused) {
        this.tracker = tracker;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
