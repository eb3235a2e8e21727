/*
 * Builds the manager's later components on the worker thread in a fixed order, each one
 * initialized before the next is created, then marks the manager initialized.
 */
package com.google.android.gms.measurement.internal;

import app.analytics.service.AppIdentityCollector;
import app.analytics.service.ConfigManager;
import app.analytics.service.DataManager;
import app.analytics.service.EventManager;
import app.analytics.service.MeasurementManager;
import app.analytics.service.StartupParams;

/**
 * MeasurementManager's startup on the worker thread: builds the components made after
 * construction, collects the app identity, then marks the manager initialized.
 */
public final class StartupTask implements Runnable {
    public final MeasurementManager manager;
    public final StartupParams params;

    public StartupTask(MeasurementManager manager, StartupParams params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void run() {
        MeasurementManager m = this.manager;
        m.getExecutor().assertWorkerThread();
        (m.eventManager = new EventManager(m)).initializeComponent();
        (m.configManager = new ConfigManager(m)).initializeComponent();
        (m.dataManager = new DataManager(m)).initializeComponent();
        (m.appIdentity = new AppIdentityCollector(m, m.startTime)).initializeComponent();
        m.getLogger().infoLogger.log("App measurement initialized, version", m.appConfig.getVersion());
        // initialized becomes true only after all four components exist and are initialized.
        m.initialized = true;
    }
}
