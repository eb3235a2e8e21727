/*
 * A StateTask that, when performed, gives the stored progress callbacks a new ConnectionResult
 * with no resolution and no message, so the callbacks see a failed connection instead of waiting.
 */
package app.api.client.impl;

import com.google.android.gms.common.api.internal.ServiceBindingsTask;

import app.availability.ConnectionResult;
import app.common.internal.service.ConnectionClient;

/**
 * Reports code 16 whenever it runs. The owner argument is not kept.
 */
public final class ApiUnavailableTask extends StateTask {
    public final ConnectionClient.ProgressCallbacks result;

    public ApiUnavailableTask(ServiceBindingsTask owner, ConnectionState state, ConnectionClient.ProgressCallbacks result) {
        super(state);
        this.result = result;
    }

    @Override
    public final void perform() {
        this.result.onConnectionResult(new ConnectionResult(16, null, null));
    }
}
