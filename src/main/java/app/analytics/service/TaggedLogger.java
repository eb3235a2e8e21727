/*
 * Binds a priority and two skip flags to a ServiceLogger, so callers pass only a format and up to
 * three arguments. Each log overload forwards to logInternal with its unused argument slots set to
 * null.
 */
package app.analytics.service;

public final class TaggedLogger {
    public final ServiceLogger logger;
    public final boolean skipLogcat;
    public final int priority;
    public final boolean skipForwarding;

    public TaggedLogger(ServiceLogger serviceLogger, int priority, boolean skipLogcat, boolean skipForwarding) {
        this.logger = serviceLogger;
        this.priority = priority;
        this.skipLogcat = skipLogcat;
        this.skipForwarding = skipForwarding;
    }

    public final void log(String format) {
        // Arguments that are not given are passed as null, so logInternal always receives three
        // argument slots.
        this.logger.logInternal(this.priority, this.skipLogcat, this.skipForwarding, format, null, null, null);
    }

    public final void log(String format, Object arg1) {
        this.logger.logInternal(this.priority, this.skipLogcat, this.skipForwarding, format, arg1, null, null);
    }

    public final void log(String format, Object arg1, Object arg2) {
        this.logger.logInternal(this.priority, this.skipLogcat, this.skipForwarding, format, arg1, arg2, null);
    }

    public final void log(String format, Object arg1, Object arg2, Object arg3) {
        this.logger.logInternal(this.priority, this.skipLogcat, this.skipForwarding, format, arg1, arg2, arg3);
    }
}
