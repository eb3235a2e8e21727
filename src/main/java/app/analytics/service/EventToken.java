/*
 * Holds an event's name, origin and timestamp, fixed at construction, plus a dispatched flag that
 * starts false and can change later.
 */
package app.analytics.service;

public final class EventToken {
    public final String name;
    public final String origin;
    public final long timestamp;
    public boolean dispatched;

    public EventToken(String name, String origin, long timestamp) {
        this.name = name;
        this.origin = origin;
        this.timestamp = timestamp;
        this.dispatched = false;
    }
}
