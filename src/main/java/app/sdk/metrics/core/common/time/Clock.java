/*
 * Adds a currentTime method to ClockSource.
 */
package app.sdk.metrics.core.common.time;

public interface Clock extends ClockSource {
    long currentTime();
}
