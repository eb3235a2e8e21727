/*
 * Caches one boolean preference in memory: the first getValue reads it from the store's
 * SharedPreferences, and setValue writes it through with apply() and updates the cache.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.content.SharedPreferences;

public final class CachedBoolean {
    public final boolean defaultValue;

    public final String key;

    public final PreferenceStore preferences;

    public boolean value;

    public boolean valueLoaded;

    public CachedBoolean(PreferenceStore preferenceStore, String key, boolean defaultValue) {
        this.preferences = preferenceStore;
        ParcelHelper.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        // Once loaded, later calls return the cached value without rereading, so changes made to
        // the preference elsewhere are not seen.
        if (!this.valueLoaded) {
            this.valueLoaded = true;
            this.value = PreferenceStore.getPreferences(this.preferences).getBoolean(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void setValue(boolean value) {
        SharedPreferences.Editor edit = PreferenceStore.getPreferences(this.preferences).edit();
        edit.putBoolean(this.key, value);
        edit.apply();
        // valueLoaded is left unchanged, so a first getValue after this still reads the
        // preferences, which apply() has already updated in memory.
        this.value = value;
    }
}
