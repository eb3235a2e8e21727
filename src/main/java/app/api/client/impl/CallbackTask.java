/*
 * A state task that, when performed, notifies the listener of its owner's manager that the
 * connection succeeded, passing null as the argument.
 */
package app.api.client.impl;

public final class CallbackTask extends StateTask {
    public final ConnectedState owner;

    public CallbackTask(ConnectedState clientConnectionManager, ConnectionState connectionState) {
        // The connection state is handed to the base task.
        super(connectionState);
        this.owner = clientConnectionManager;
    }

    @Override
    public final void perform() {
        this.owner.manager.listener.onConnected(null);
    }
}
