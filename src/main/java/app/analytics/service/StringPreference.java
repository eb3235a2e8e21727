/*
 * Caches one nullable string from a PreferenceStore's shared preferences under a non-empty key,
 * loading it lazily and writing through only when the value changes.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.content.SharedPreferences;

public final class StringPreference {
    public final PreferenceStore prefs;
    public final String key;
    public String value;
    public boolean valueLoaded;

    public StringPreference(PreferenceStore preferenceStore, String str, String str2) {
        this.prefs = preferenceStore;
        ParcelHelper.checkNotEmpty(str);
        this.key = str;
    }

    /**
     * The first call reads the stored string, or null if absent, and marks it loaded so later
     * calls skip the read.
     */
    public final String getValue() {
        if (!this.valueLoaded) {
            this.valueLoaded = true;
            this.value = PreferenceStore.getPreferences(this.prefs).getString(this.key, null);
        }
        return this.value;
    }

    public final void setValue(String str) {
        // Equal values, including two nulls, skip the write; the comparison uses the cached field,
        // which stays null until getValue has loaded it.
        if (!Equality.objectsEqual(str, this.value)) {
            SharedPreferences.Editor edit = PreferenceStore.getPreferences(this.prefs).edit();
            edit.putString(this.key, str);
            edit.apply();
            this.value = str;
        }
    }
}
