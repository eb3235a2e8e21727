/*
 * Immutable event value linking a name and origin to an appId and timestamp; the constructor
 * rejects an empty name or appId and a null value, but leaves origin unchecked.
 */
package app.analytics.service;

import support.util.ParcelHelper;

public final class EventRecord {
    public final String name;
    public final String origin;
    
    public final String appId;
    public final long timestamp;
    public final Object value;

    public EventRecord(String name, String origin, String appId, long timestamp, Object value) {
        ParcelHelper.checkNotEmpty(name);
        ParcelHelper.checkNotEmpty(appId);
        ParcelHelper.checkNotNull(value);
        this.name = name;
        this.origin = origin;
        this.appId = appId;
        this.timestamp = timestamp;
        this.value = value;
    }
}
