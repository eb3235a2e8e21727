/*
 * Base type for actions; subclasses supply run.
 */
package app.common.internal.service;

/**
 * An action that starts a resolution.
 */
public abstract class BaseAction {
    public abstract void run();
}
