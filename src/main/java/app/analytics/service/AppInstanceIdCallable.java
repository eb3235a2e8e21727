/*
 * Wraps an app-instance-id lookup as a Callable that can be handed to an executor: call upserts
 * the app record and returns that record's instance id.
 */
package app.analytics.service;

import java.util.concurrent.Callable;

public final class AppInstanceIdCallable implements Callable {
    public final UploadController service;
    public final AppMetadataParcel request;

    public AppInstanceIdCallable(UploadController service, AppMetadataParcel request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final Object call() {
        AppMetadata appMetadata = service.upsertAppRecord(request);
        // A null record is logged as an error and yields null rather than throwing.
        if (appMetadata == null) {
            service.getLogger().errorLogger.log("App info was null when attempting to get app instance id");
            return null;
        }
        return appMetadata.getAppInstanceId();
    }
}
