/*
 * Pairs a setting's key with its default; resolve counts only null as missing, so false or 0 pass
 * through unchanged.
 */
package app.analytics.service;

/**
 * A named setting: resolve gives the value passed, or the default when it is null.
 */
public final class Flag<T> {
    public final String key;
    public final T defaultValue;

    public Flag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final T resolve(T value) {
        return value != null ? value : this.defaultValue;
    }
}
