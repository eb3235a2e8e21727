/*
 * Counts down connection results for a set of APIs and completes one task when the last distinct
 * key reports. Success yields the map of endpoint packages. Any failure yields an
 * AvailabilityException holding every result.
 */
package app.api.client.impl;

import androidx.collection.ArrayMap;

import java.util.Map;

import app.availability.ConnectionResult;
import app.ext.services.sdk.common.api.AvailabilityException;
import app.services.play.core.common.api.GoogleApi;
import app.tasks.TaskSource;

/**
 * Gathers the connection result of each API; once all are in, its task gets the endpoint package
 * of each, or an AvailabilityException if any failed.
 */
public final class ResultsCollector {
    public final Map<ApiKey<?>, ConnectionResult> results = new ArrayMap<>();
    public final Map<ApiKey<?>, String> endpoints = new ArrayMap<>();
    public final TaskSource<Map<ApiKey<?>, String>> taskSource = new TaskSource<>();
    public int remaining;
    public boolean failed;

    public ResultsCollector(Iterable<? extends GoogleApi<?>> apis) {
        for (GoogleApi<?> api : apis) {
            // Apis that share an ApiKey share one entry, so remaining counts distinct keys. Two
            // GoogleApis of the same Api give remaining 1.
            this.results.put(api.apiKey, null);
        }
        this.remaining = this.results.size();
    }

    public final void setResult(ApiKey<?> key, ConnectionResult result, String endpointPackage) {
        this.results.put(key, result);
        this.endpoints.put(key, endpointPackage);
        this.remaining--;
        // Sticky. With results success, failure, success, remaining goes 3 to 0, and the task
        // fails with all three results.
        this.failed |= !result.isSuccess();
        // Only the step that reaches zero completes the task. trySet calls leave a completed task
        // as it is.
        if (this.remaining == 0) {
            if (this.failed) {
                this.taskSource.task.trySetException(new AvailabilityException(this.results));
            } else {
                this.taskSource.task.trySetResult(this.endpoints);
            }
        }
    }
}
