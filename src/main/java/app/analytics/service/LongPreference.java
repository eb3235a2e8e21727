/*
 * Caches one long value from a PreferenceStore's shared preferences under a fixed, non-empty key,
 * reading it lazily on first access and writing through on each set.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.content.SharedPreferences;

public final class LongPreference {
    public final long defaultValue;
    public final PreferenceStore prefs;
    public final String key;
    public long value;
    public boolean valueLoaded;

    public LongPreference(PreferenceStore preferenceStore, String str, long j) {
        this.prefs = preferenceStore;
        ParcelHelper.checkNotEmpty(str);
        this.key = str;
        this.defaultValue = j;
    }

    /**
     * The first call loads the stored value, or defaultValue when the key is absent, and later
     * calls return the cached copy without touching preferences.
     */
    public final long getValue() {
        if (!this.valueLoaded) {
            this.valueLoaded = true;
            this.value = PreferenceStore.getPreferences(this.prefs).getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(long j) {
        SharedPreferences.Editor edit = PreferenceStore.getPreferences(this.prefs).edit();
        edit.putLong(this.key, j);
        // apply() persists in the background, while the cached field below is updated at once.
        edit.apply();
        this.value = j;
    }
}
