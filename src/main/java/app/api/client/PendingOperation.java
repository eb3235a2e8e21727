/*
 * Only declares an empty StatusListener interface nested in PendingOperation.
 */
package app.api.client;

public interface PendingOperation {
    interface StatusListener {
    }
}
