/*
 * Stores a warn or error message, formatted by ServiceLogger.formatMessage with masking on, in the
 * timed preference of the manager's preference store.
 */
package com.google.android.gms.measurement.internal;

import app.analytics.service.PreferenceStore;
import app.analytics.service.ServiceLogger;

import android.util.Log;

/**
 * Records one warn/error log entry, masked, in the preference store's timed preference.
 */
public final class LogRecordTask implements Runnable {
    public final ServiceLogger logger;
    public final int level;
    public final String message;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public LogRecordTask(ServiceLogger logger, int level, String message, Object arg1, Object arg2, Object arg3) {
        this.logger = logger;
        this.level = level;
        this.message = message;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        PreferenceStore store = logger.manager.getPreferences();
        // Before the store is initialized the entry is dropped, and only a raw error log line
        // records that.
        if (!store.isInitialized()) {
            logger.logRaw(Log.ERROR, "Persisted config not initialized. Not logging error/warn");
            return;
        }
        store.timedPreference.add(ServiceLogger.formatMessage(true, message, arg1, arg2, arg3));
    }
}
