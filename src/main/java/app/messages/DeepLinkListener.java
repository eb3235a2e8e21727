package app.messages;

/**
 * Receives a deferred deep link; its callers only pass it along.
 */
public interface DeepLinkListener {
}
