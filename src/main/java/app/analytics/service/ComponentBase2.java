/*
 * Gives manager-owned components one-time initialization, plus access to thread assertions and
 * preferences. initialize throws on a second call, checkInitialized throws before the first, and
 * the assert and getPreferenceStore methods forward to the manager's executor and preferences.
 */
package app.analytics.service;

/**
 * A component that is usable once initialize() has run its onInitialize hook.
 */
public abstract class ComponentBase2 extends BaseComponent {
    public boolean initialized;

    public ComponentBase2(MeasurementManager manager) {
        super(manager);
    }

    public boolean onInitialize() {
        return false;
    }

    public final void initialize() {
        if (this.initialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        // The boolean returned by onInitialize is ignored. initialized becomes true whatever it
        // returns, unless it throws.
        onInitialize();
        this.initialized = true;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void assertWorkerThread() {
        manager.getExecutor().assertWorkerThread();
    }

    public void assertNetworkThread() {
        manager.getExecutor().assertNetworkThread();
    }

    public PreferenceStore getPreferenceStore() {
        return manager.getPreferences();
    }
}
