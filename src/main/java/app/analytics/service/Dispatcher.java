/*
 * A ComponentBase2 that adds nothing to the inherited one-time initialization.
 */
package app.analytics.service;

public final class Dispatcher extends ComponentBase2 {
    public Dispatcher(MeasurementManager manager) {
        super(manager);
    }
}
