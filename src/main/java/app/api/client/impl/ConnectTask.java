package app.api.client.impl;

public final class ConnectTask extends StateTask {
    public final ClientConnectionManager owner;

    public ConnectTask(ClientConnectionManager clientConnectionManager, ConnectionState connectionState) {
        super(connectionState);
        this.owner = clientConnectionManager;
    }

    @Override
    public final void perform() {
        this.owner.manager.setFailureResult(null);
        this.owner.manager.listener.onConnectionLost(1, this.owner.connectScheduled);
    }
}
