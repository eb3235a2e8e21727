/*
 * A holder for one UploadController, with a static getter that returns the engine of a given
 * runtime.
 */
package app.analytics.service;

/**
 * The service side's reach to the upload controller (its engine) and its store.
 */
public final class AppRuntime {
    public final UploadController engine;

    public AppRuntime(UploadController engine) {
        this.engine = engine;
    }

    public static UploadController getEngine(AppRuntime runtime) {
        return runtime.engine;
    }
}
