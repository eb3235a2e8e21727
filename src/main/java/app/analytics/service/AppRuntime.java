package app.analytics.service;

/**
 * The service side's reach to the upload controller (its engine) and its store.
 */
public final class AppRuntime {
    public final UploadController2 engine;

    public AppRuntime(UploadController2 engine) {
        this.engine = engine;
    }

    public static UploadController2 getEngine(AppRuntime runtime) {
        return runtime.engine;
    }
}
