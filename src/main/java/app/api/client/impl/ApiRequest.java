/*
 * Adapts an ApiCall to the ApiCallback delivery paths. A ready connection runs the call on its
 * client, and a status or runtime exception fails the call. Registration records the call in the
 * registry with a flag and attaches a cancel callback bound to that registry.
 */
package app.api.client.impl;

import android.os.DeadObjectException;

import com.google.android.gms.common.api.Status;

/**
 * Carries an ApiCall through GoogleApiManager.
 */
public final class ApiRequest extends ApiCallback {
    public final ApiCall<?, ?> call;

    public ApiRequest(int type, ApiCall<?, ?> call) {
        super(type);
        this.call = call;
    }

    @Override
    public final void deliverException(RuntimeException exception) {
        // The exception is turned into a failed Status with code 10 and its localized message, so
        // the call completes with a result instead of the exception escaping.
        this.call.setFailedResult(new Status(10, exception.getLocalizedMessage()));
    }

    @Override
    public final void deliverResult(GoogleApiManager.ApiClientConnection<?> connection) throws DeadObjectException {
        this.call.run(connection.client);
    }

    @Override
    public final void deliverStatus(Status status) {
        this.call.setFailedResult(status);
    }

    @Override
    public final void deliverWithFlag(PendingResultRegistry registry, boolean flag) {
        registry.pendingResults.put(this.call, flag);
        this.call.setCancelCallback(new CancelCallback(registry, this.call));
    }
}
