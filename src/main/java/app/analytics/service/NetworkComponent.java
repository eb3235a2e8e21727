package app.analytics.service;

import support.util.ParcelHelper;

public abstract class NetworkComponent extends BaseComponent implements Component {
    public final UploadController host;
    public boolean initialized;

    public abstract boolean isFallbackEnabled();

    public NetworkComponent(UploadController host) {
        super(host.manager);
        ParcelHelper.checkNotNull(host);
        this.host = host;
        UploadController controller = this.host;
        // Each constructed component adds one to the host's retryCount, even if init() is never
        // called.
        controller.retryCount = controller.retryCount + 1;
    }

    public CacheStore getStorage() {
        return this.host.getEventHelper();
    }

    public NetworkSettings getSettings() {
        return this.host.getStateStore();
    }

    public MeasurementDatabase getDataStore() {
        return this.host.getEventStore();
    }

    public RemoteConfigStore getConfigStore() {
        return this.host.getConfigCache();
    }

    /**
     * Runs only once; a second call throws. Unless the subclass initializes itself
     * (isFallbackEnabled), it adds one to the host's errorCount and marks the component initialized.
     */
    public final void init() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!isFallbackEnabled()) {
            this.host.errorCount++;
            this.initialized = true;
        }
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
