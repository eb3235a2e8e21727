/*
 * Eager singleton: the instance is built when the class loads, so getInstance always returns that
 * same object without locking.
 */
package lib.vendor.platform.services.common.api.internal;

/**
 * The process's one helper for auto-managed clients, which ApiClient's builder asks for on that path.
 */
public final class ConnectionHelper {
    private static final ConnectionHelper instance = new ConnectionHelper();

    public static ConnectionHelper getInstance() {
        return instance;
    }
}
