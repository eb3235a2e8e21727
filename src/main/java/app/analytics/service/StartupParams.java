/*
 * Captures the application context and, from the init options, one metadata value. debugMode
 * starts true and the other fields stay unset until assigned.
 */
package app.analytics.service;

import app.messages.InitOptions;

import android.content.Context;

/**
 * What MeasurementManager is built from: the application context and the caller's init options.
 */
public final class StartupParams {
    public final Context context;
    public String appId;
    public String origin;
    public String appVersion;
    public boolean debugMode = true;
    public Boolean dataCollectionDefault;
    public InitOptions initOptions;

    public StartupParams(Context context, InitOptions initOptions) {
        this.context = context.getApplicationContext();
        if (initOptions != null) {
            this.initOptions = initOptions;
            // dataCollectionDefault stays null when the options, the metadata or the key are
            // absent, so callers can tell unset from false.
            if (initOptions.metadata != null && initOptions.metadata.containsKey("dataCollectionDefaultEnabled")) {
                this.dataCollectionDefault = initOptions.metadata.getBoolean("dataCollectionDefaultEnabled");
            }
        }
    }
}
