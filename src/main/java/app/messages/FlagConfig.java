/*
 * Names the content provider that flags are read from and passes providers through unchanged.
 */
package app.messages;

import android.net.Uri;

/**
 * Where flags are read: the content provider of one authority.
 */
public final class FlagConfig {
    public final Uri uri;

    public FlagConfig(Uri uri) {
        this.uri = uri;
    }

    public static Uri forAuthority(String authority) {
        // Prefixes the content scheme to the authority to form the provider's URI.
        return Uri.parse("content://" + authority);
    }

    /**
     * The providers passed here already hand out one instance (MemoizingProvider), so they are
     * used as they are.
     */
    public static <T> Provider<T> wrap(Provider<T> provider) {
        return provider;
    }
}
