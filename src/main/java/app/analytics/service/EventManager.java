/*
 * Tracks whether a measurement service reference is held. isConnected tests the reference and
 * disconnect clears it, and both first assert they run on the worker thread.
 */
package app.analytics.service;

/**
 * Holds the link to the measurement service; InactivityDisconnectTask drops it after inactivity.
 */
public final class EventManager extends ComponentBase {
    public MeasurementServiceInterface service;

    public EventManager(MeasurementManager manager) {
        super(manager);
    }

    public final boolean isConnected() {
        checkOnWorkerThread();
        return this.service != null;
    }

    public final void disconnect() {
        checkOnWorkerThread();
        this.service = null;
    }
}
