/*
 * Delayed task whose only effect when run is to log a warning, through the owner EventManager's
 * logger, that tasks have stayed queued a long time.
 */
package app.analytics.service;

public final class LongQueuedTaskWarning extends DelayedTask {
    public final EventManager owner;

    public LongQueuedTaskWarning(EventManager owner, Component component) {
        super(component);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.logger().warnLogger.log("Tasks have been queued for a long time");
    }
}
