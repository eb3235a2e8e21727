/*
 * Declares two clock readings, current time in milliseconds and elapsed realtime, for
 * implementations to supply.
 */
package app.core.services.sdk.common.time;

public interface WallClock {
    long currentTimeMillis();

    long elapsedRealtime();
}
