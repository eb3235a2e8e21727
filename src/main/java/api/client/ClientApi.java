/*
 * Holds one nested interface through which a client reports its minimum supported version.
 */
package api.client;

/**
 * What the availability cache asks of a client.
 */
public interface ClientApi {
    interface ClientKey {
        /** The lowest Google Play services version the client works with; the cache key. */
        int getMinApkVersion();
    }
}
