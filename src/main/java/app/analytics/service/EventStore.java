/*
 * A ComponentBase bound to its MeasurementManager, adding no state or behaviour of its own.
 */
package app.analytics.service;

public final class EventStore extends ComponentBase {
    public EventStore(MeasurementManager manager) {
        super(manager);
    }
}
