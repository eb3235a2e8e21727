package app.api.client.impl;

import com.google.android.gms.common.api.internal.zaan;

import app.availability.ConnectionResult;

/**
 * Holds a ConnectionResult and passes it on unchanged when the state task runs.
 */
public final class ResultDeliveryTask extends StateTask {
    public final ConnectionResult result;
    public final zaan resultTask;

    public ResultDeliveryTask(zaan resultTask, ConnectionState state, ConnectionResult result) {
        super(state);
        this.resultTask = resultTask;
        this.result = result;
    }

    @Override
    public final void perform() {
        this.resultTask.O000.failConnection(this.result);
    }
}
