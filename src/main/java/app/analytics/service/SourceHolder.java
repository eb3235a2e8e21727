/*
 * Pairs a non-null clock source with a mutable timestamp that starts at zero.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import app.sdk.metrics.core.common.time.ClockSource;

public final class SourceHolder {

    public long timestamp;

    public final ClockSource source;

    public SourceHolder(ClockSource clockSource) {
        ParcelHelper.checkNotNull(clockSource);
        this.source = clockSource;
    }
}
