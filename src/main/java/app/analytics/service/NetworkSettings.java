package app.analytics.service;

public final class NetworkSettings extends NetworkComponent {
    public NetworkSettings(UploadController2 host) {
        super(host);
    }

    @Override
    public final boolean isFallbackEnabled() {
        return false;
    }
}
