/*
 * A NetworkComponent attached to an UploadController that reports it does not initialize itself.
 */
package app.analytics.service;

public final class CacheStore extends NetworkComponent {
    public CacheStore(UploadController host) {
        super(host);
    }

    @Override
    public final boolean initializesItself() {
        return false;
    }
}
