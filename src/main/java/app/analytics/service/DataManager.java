/*
 * A ComponentBase with no behavior beyond the inherited initialization and accessors.
 */
package app.analytics.service;

public final class DataManager extends ComponentBase {
    public DataManager(MeasurementManager manager) {
        super(manager);
    }
}
