/*
 * Declares no methods; Clock extends it.
 */
package app.sdk.metrics.core.common.time;

public interface ClockSource {
}
