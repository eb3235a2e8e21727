/*
 * A ComponentBase with no behavior beyond the inherited initialization and accessors.
 */
package app.analytics.service;

public final class ConfigManager extends ComponentBase {
    public ConfigManager(MeasurementManager manager) {
        super(manager);
    }
}
