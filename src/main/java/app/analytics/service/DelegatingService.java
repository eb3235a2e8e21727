/*
 * A base component that forwards task control and component lookups to the MeasurementManager held
 * in its inherited manager field. resumeTasks and pauseTasks delegate to the manager's executor.
 * The getters either call the manager's checked getters or read its fields after
 * requireInitialized. Either way they throw IllegalStateException when the component is absent or
 * not initialized.
 */
package app.analytics.service;

import support.util.ParcelHelper;

public class DelegatingService extends BaseComponent implements Component {

    public DelegatingService(final MeasurementManager v) {
        super(v);
        // The null check can only run after super(v), because nothing may come before the super
        // call.
        ParcelHelper.checkNotNull(v);
    }

    public void initPlatform() {
        final MeasurementManager v = manager;
        final ThreadChecker platformInfo = v.platformInfo;
    }

    @Override
    public void resumeTasks() {
        manager.getExecutor().resumeTasks();
    }

    @Override
    public void pauseTasks() {
        manager.getExecutor().pauseTasks();
    }

    /**
     * Always ends in the IllegalStateException raised by throwClientCallError, so the following
     * statement is never reached.
     */
    public void resetClient() {
        manager.throwClientCallError();
        throw null;
    }

    public JobManager getJobManager() {
        return manager.getJobManager();
    }

    public ActivityTracker getActivityTracker() {
        return manager.getActivityTracker();
    }

    public AppIdentityCollector getAppIdentity() {
        return manager.getAppIdentity();
    }

    /**
     * Reads the field directly but applies the same check as MeasurementManager.getConfigManager.
     */
    public ConfigManager getConfigManager() {
        final MeasurementManager v = manager;
        MeasurementManager.requireInitialized(v.configManager);
        return v.configManager;
    }

    public EventManager getEventManager() {
        return manager.getEventManager();
    }

    public EventStore getEventStore() {
        return manager.getEventStore();
    }

    public ReportingManager getReportingManager() {
        final MeasurementManager v = manager;
        MeasurementManager.requireInitialized(v.reportingManager);
        return v.reportingManager;
    }
}
