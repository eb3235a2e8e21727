package app.messages;

/**
 * Receives a deferred deep link; its callers only pass it along.
 */
public interface DeepLinkListener {

    /** Receives the deferred deep link, or "" when there is none. */
    void onDeepLink(String link);
}
