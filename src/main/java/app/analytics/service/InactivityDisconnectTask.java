/*
 * Delayed task that, when run, asserts it is on the owner's worker thread and then disconnects the
 * owner EventManager from the service. If the owner is already disconnected, it does nothing.
 */
package app.analytics.service;

public final class InactivityDisconnectTask extends DelayedTask {
    public final EventManager owner;

    public InactivityDisconnectTask(EventManager owner, Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.checkOnWorkerThread();
        if (owner.isConnected()) {
            owner.logger().verboseLogger.log("Inactivity, disconnecting from the service");
            owner.disconnect();
        }

    }
}
