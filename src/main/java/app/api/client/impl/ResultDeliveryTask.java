/*
 * A StateTask that, when performed, fails its owner's controller connection with the
 * ConnectionResult it was built with.
 */
package app.api.client.impl;

import com.google.android.gms.common.api.internal.ServiceBindingsTask;

import app.availability.ConnectionResult;

public final class ResultDeliveryTask extends StateTask {
    public final ConnectionResult result;
    public final ServiceBindingsTask owner;

    public ResultDeliveryTask(ServiceBindingsTask owner, ConnectionState state, ConnectionResult result) {
        super(state);
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void perform() {
        this.owner.controller.failConnection(this.result);
    }
}
