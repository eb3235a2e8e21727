/*
 * A NetworkComponent on its UploadController that holds no state and answers false to
 * initializesItself.
 */
package app.analytics.service;

public final class NetworkSettings extends NetworkComponent {
    public NetworkSettings(UploadController host) {
        super(host);
    }

    @Override
    public final boolean initializesItself() {
        return false;
    }
}
