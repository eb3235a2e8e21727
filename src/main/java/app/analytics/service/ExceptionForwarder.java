/*
 * Logs a thread's uncaught exceptions through the owning executor's error logger, tagged with the
 * non-null thread name given at construction.
 */
package app.analytics.service;

import support.util.ParcelHelper;

public final class ExceptionForwarder implements Thread.UncaughtExceptionHandler {

    public final String threadName;

    public final TaskExecutor owner;

    public ExceptionForwarder(final TaskExecutor owner, final String threadName) {
        this.owner = owner;
        ParcelHelper.checkNotNull(threadName);
        this.threadName = threadName;
    }

    @Override
    public final synchronized void uncaughtException(final Thread thread, final Throwable throwable) {
        owner.getLogger().errorLogger.log(threadName, throwable);
    }
}
