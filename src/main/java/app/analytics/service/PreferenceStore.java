/*
 * In onInitialize, opens the app's private SharedPreferences file, named after the package plus
 * ".measurement" (pkg gives pkg.measurement). Every getter calls checkInitialized first, so
 * nothing reads preferences before that. The health_monitor TimedPreference keeps its keys in the
 * same file.
 */
package app.analytics.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

/**
 * The measurement's stored preferences, opened when the store is initialized.
 */
public final class PreferenceStore extends ComponentBase2 {
    public static final Pair<String, Long> EMPTY = new Pair<>("", 0L);
    public SharedPreferences preferences;
    /**
     * 86400000 ms is one day, the interval handed to this TimedPreference.
     */
    public final TimedPreference timedPreference = new TimedPreference(this, "health_monitor", 86400000L);

    public PreferenceStore(MeasurementManager manager) {
        super(manager);
    }

    @Override
    public final boolean onInitialize() {
        this.preferences = manager.appContext.getSharedPreferences(manager.appContext.getPackageName() + ".measurement", Context.MODE_PRIVATE);
        return true;
    }

    public final SharedPreferences getSharedPreferences() {
        checkInitialized();
        return this.preferences;
    }

    /**
     * Both static helpers just call the instance getter, so they also need an initialized store.
     */
    public static SharedPreferences getSharedPreferences(PreferenceStore store) {
        return store.getSharedPreferences();
    }

    public static SharedPreferences getPreferences(PreferenceStore store) {
        return store.getSharedPreferences();
    }

    /**
     * The stored "measurement_enabled" switch, or null when none is stored.
     */
    public final Boolean getStoredMeasurementEnabled() {
        SharedPreferences prefs = getSharedPreferences();
        // The default of true is never used, since contains is checked first; null tells the
        // caller that no value was ever stored.
        return prefs.contains("measurement_enabled") ? Boolean.valueOf(prefs.getBoolean("measurement_enabled", true)) : null;
    }
}
