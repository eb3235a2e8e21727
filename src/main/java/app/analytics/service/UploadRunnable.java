/*
 * Delayed task that, when run, asserts it is on the worker thread, logs a verbose message and then
 * starts an event upload.
 */
package app.analytics.service;

public final class UploadRunnable extends DelayedTask {
    public final UploadController uploadController;
    public final UploadController context;

    public UploadRunnable(UploadController uploadController, Component component, UploadController context) {
        super(component);
        this.uploadController = uploadController;
        this.context = context;
    }

    @Override
    public final void execute() {
        this.uploadController.checkOnWorkerThread();
        this.uploadController.getLogger().verboseLogger.log("Starting upload from DelayedRunnable");
        // The upload runs on context, which need not be the controller used for the thread check.
        this.context.uploadEvents();
    }
}
