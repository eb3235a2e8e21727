/*
 * Gives manager-owned components one-time setup, guarded by checkInitialized, and forwards logger
 * and utils to the manager. Both hooks default to no-ops, so a subclass that overrides neither is
 * simply marked ready.
 */
package app.analytics.service;

/**
 * A component that initializeComponent() marks ready, running collectAppIdentity first when
 * isEnabled() says so.
 */
public abstract class ComponentBase extends DelegatingService {
    public boolean componentInitialized;

    public ComponentBase(MeasurementManager manager) {
        super(manager);
    }

    public boolean isEnabled() {
        return false;
    }

    public void collectAppIdentity() {
    }

    public final void initializeComponent() {
        if (this.componentInitialized) {
            throw new IllegalStateException("Can't initialize twice");
        }
        if (isEnabled()) {
            collectAppIdentity();
        }
        // The flag is set only after the hook returns. If collectAppIdentity throws, the component
        // stays uninitialized and another call is allowed.
        this.componentInitialized = true;
    }

    public final void checkInitialized() {
        if (!this.componentInitialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final ServiceLogger logger() {
        return getLogger();
    }

    public final Equality utils() {
        return manager.getUtils();
    }
}
