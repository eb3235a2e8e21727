package app.api.service;

/**
 * A client that runs its calls without being handed to them.
 */
public interface ClientAdapter {
}
