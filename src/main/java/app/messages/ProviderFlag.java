/*
 * Reads one boolean flag from a content provider when a context has been set, and falls back to
 * the default when it has not, when no cursor comes back, or when the cursor has no row.
 */
package app.messages;

import android.content.Context;
import android.database.Cursor;

/**
 * A boolean flag: the value the provider of its FlagConfig holds under its name (a row of key
 * and value, queried by the name), else its default, also before init gave a context.
 */
public final class ProviderFlag<T> {
    /**
     * Shared by every flag; until init runs it is null and every get returns the default.
     */
    public static volatile Context context;
    public final FlagConfig config;
    public final String name;
    public final T defaultValue;

    public ProviderFlag(FlagConfig config, String name, T defaultValue) {
        this.config = config;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static void init(Context context) {
        ProviderFlag.context = context;
    }

    public static ProviderFlag<Boolean> define(FlagConfig config, String name, boolean defaultValue) {
        return new ProviderFlag<>(config, name, defaultValue);
    }

    public T get() {
        Context current = context;
        // The flag's name goes in as the only selection argument; projection, selection and sort
        // order are left null.
        Cursor cursor = current == null ? null : current.getContentResolver().query(config.uri, null, null, new String[]{name}, null);
        if (cursor == null) {
            return defaultValue;
        }
        try {
            // Column 1 holds the value; Boolean.valueOf gives true only for "true" ignoring case,
            // so any other text or null reads as false.
            return cursor.moveToFirst() ? (T) Boolean.valueOf(cursor.getString(1)) : defaultValue;
        } finally {
            // Closed on every path, including when reading the row throws.
            cursor.close();
        }
    }
}
