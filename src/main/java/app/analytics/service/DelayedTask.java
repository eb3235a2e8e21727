/*
 * Abstract task that schedules its single runnable on a handler bound to the main looper. That
 * handler is created lazily once and shared by every instance. scheduledTime holds the wall-clock
 * time of the last scheduling, and zero after a cancel.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.os.Handler;

import app.core.services.sdk.common.time.WallClock;
import app.core.services.sdk.platform.os.LooperHandler;

import com.google.android.gms.measurement.internal.DelayedTaskRunnable;

public abstract class DelayedTask {
    public static volatile Handler handler;
    public final Component service;
    public final Runnable runnable;
    public volatile long scheduledTime;

    public DelayedTask(Component component) {
        ParcelHelper.checkNotNull(component);
        this.service = component;
        this.runnable = new DelayedTaskRunnable(this, component);
    }

    public abstract void execute();

    public final void scheduleDelayed(long delayMillis) {
        // Cancelling first leaves at most one pending post of this runnable, so a negative delay
        // only cancels.
        cancel();
        if (delayMillis >= 0) {
            this.scheduledTime = ((WallClock) this.service.getClock()).currentTimeMillis();
            if (!getHandler().postDelayed(this.runnable, delayMillis)) {
                this.service.getLogger().errorLogger.log("Failed to schedule delayed post. time", Long.valueOf(delayMillis));
            }
        }
    }

    public final void cancel() {
        this.scheduledTime = 0;
        getHandler().removeCallbacks(this.runnable);
    }

    public final Handler getHandler() {
        Handler handler2;
        // Double-checked locking on the volatile field builds the shared handler once, from the
        // service context's main looper.
        if (handler != null) {
            return handler;
        }
        synchronized (DelayedTask.class) {
            if (handler == null) {
                handler = new LooperHandler(this.service.getContext().getMainLooper());
            }
            handler2 = handler;
        }
        return handler2;
    }
}
