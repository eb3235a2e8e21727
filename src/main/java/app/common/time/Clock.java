/*
 * One stateless object serves three clock interfaces: wall time from System.currentTimeMillis and
 * time since boot from SystemClock.elapsedRealtime.
 */
package app.common.time;

import android.os.SystemClock;

/**
 * The one clock: Clock.instance is cast to every clock type the components use.
 */
public class Clock implements ClockSource, app.core.services.sdk.common.time.WallClock, app.sdk.metrics.core.common.time.Clock {
    public static final Clock instance = new Clock();

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long elapsedRealtime() {
        // Counts from boot and keeps counting through deep sleep, unlike wall time, which can be
        // changed.
        return SystemClock.elapsedRealtime();
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }
}
