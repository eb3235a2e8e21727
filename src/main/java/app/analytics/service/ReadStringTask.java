/*
 * Callable that makes sure the service's engine is initialized and then returns the strings its
 * store reads for the request's app id, the package name and the event name.
 */
package app.analytics.service;

import java.util.concurrent.Callable;

public final class ReadStringTask implements Callable {
    public final AppRuntime service;
    public final AppMetadataParcel request;
    public final String packageName;
    public final String eventName;

    public ReadStringTask(AppRuntime service, AppMetadataParcel request, String packageName, String eventName) {
        this.service = service;
        this.request = request;
        this.packageName = packageName;
        this.eventName = eventName;
    }

    @Override
    public final Object call() {
        // Initialization runs first, so the store read below happens only after ensureInitialized
        // returns.
        AppRuntime.getEngine(this.service).ensureInitialized();
        return AppRuntime.getEngine(this.service).getStore().readStrings(request.appId, packageName, eventName);
    }
}
