/*
 * Pairs an API key registration with a Boolean task source.
 */
package app.api.client.impl;

import app.tasks.TaskSource;

public final class RegistrationRecord {
    public ApiKey<?> registration;
    public TaskSource<Boolean> listenerHolder;
}
