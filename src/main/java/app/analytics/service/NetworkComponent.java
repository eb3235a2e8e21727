package app.analytics.service;

import support.util.ParcelHelper;

public abstract class NetworkComponent extends BaseComponent implements Component {
    public final UploadController host;
    public boolean initialized;

    public abstract boolean initializesItself();

    public NetworkComponent(UploadController host) {
        super(host.manager);
        ParcelHelper.checkNotNull(host);
        this.host = host;
        UploadController controller = this.host;
        // Each constructed component adds one to the host's componentCount, even if init() is never
        // called.
        controller.componentCount = controller.componentCount + 1;
    }

    public CacheStore getStorage() {
        return this.host.getCacheStore();
    }

    public NetworkSettings getSettings() {
        return this.host.getSettings();
    }

    public MeasurementDatabase getDataStore() {
        return this.host.getDataStore();
    }

    public RemoteConfigStore getConfigStore() {
        return this.host.getConfigCache();
    }

    /**
     * Runs only once; a second call throws. Unless the subclass initializes itself
     * (initializesItself), it adds one to the host's initializedCount and marks the component
     * initialized.
     */
    public final void init() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (!initializesItself()) {
            this.host.initializedCount++;
            this.initialized = true;
        }
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
