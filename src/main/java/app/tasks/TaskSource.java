/*
 * Creates one Task at construction and exposes it for completion.
 */
package app.tasks;

import app.ext.services.sdk.tasks.Task;

/**
 * Owns a task and completes it.
 */
public class TaskSource<T> {
    public final Task<T> task = new Task<>();
}
