/*
 * Callable that makes sure the service's engine is initialized and then returns what its store
 * reads for the request's app id, the package name and the event name.
 */
package app.analytics.service;

import java.util.concurrent.Callable;

public final class ReadOptionalTask implements Callable {
    public final AppRuntime service;
    public final AppMetadataParcel request;
    public final String packageName;
    public final String eventName;

    public ReadOptionalTask(AppRuntime service, AppMetadataParcel request, String packageName, String eventName) {
        this.service = service;
        this.request = request;
        this.packageName = packageName;
        this.eventName = eventName;
    }

    @Override
    public final Object call() {
        // The engine is fetched twice; initialization must finish before the store is read.
        AppRuntime.getEngine(this.service).ensureInitialized();
        return AppRuntime.getEngine(this.service).getStore().readOptionals(this.request.appId, packageName, eventName);
    }
}
