/*
 * Posted by ConnectedState when a client's binder dies. It clears the manager's failure result,
 * then reports cause 1 to the listener with the owner's connectScheduled flag.
 */
package app.api.client.impl;

public final class ConnectionLostTask extends StateTask {
    public final ConnectedState owner;

    public ConnectionLostTask(ConnectedState clientConnectionManager, ConnectionState connectionState) {
        super(connectionState);
        this.owner = clientConnectionManager;
    }

    @Override
    public final void perform() {
        this.owner.manager.setFailureResult(null);
        this.owner.manager.listener.onConnectionLost(1, this.owner.connectScheduled);
    }
}
