/*
 * Tracks outstanding pending results and task sources, each mapped to a flag, and fails them in
 * bulk with one status. Both maps use weak keys behind synchronized wrappers, so entries nothing
 * else references disappear. Force-cancel fails every entry with the failure status; sign-out
 * cancellation fails only flagged entries with the sign-out status.
 */
package app.api.client.impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import api.client.StatusException;
import app.tasks.TaskSource;

public final class PendingResultRegistry {
    public final Map<BasePendingResult<?>, Boolean> pendingResults = Collections.synchronizedMap(new WeakHashMap<>());
    public final Map<TaskSource<?>, Boolean> listenerHolders = Collections.synchronizedMap(new WeakHashMap());

    public final void forceCancelAll() {
        cancelPending(true, UnconsumedApiCalls.failureStatus);
    }

    public final void cancelOnSignOut() {
        cancelPending(false, GoogleApiManager.signOutStatus);
    }

    // When z is false, only entries whose flag is set are failed.
    public final void cancelPending(boolean z, Status status) {
        Map<BasePendingResult<?>, Boolean> map;
        synchronized (this.pendingResults) {
            // Copying under the map's lock lets the loops below run unlocked without
            // concurrent-modification errors while failure callbacks execute.
            map = new HashMap<>(this.pendingResults);
        }
        Map<TaskSource<?>, Boolean> map2;
        synchronized (this.listenerHolders) {
            map2 = new HashMap<>(this.listenerHolders);
        }
        for (Map.Entry entry : map.entrySet()) {
            // For example, with z false an entry mapped to false is skipped, while with z true the
            // same entry is failed.
            if (z || ((Boolean) entry.getValue()).booleanValue()) {
                ((BasePendingResult) entry.getKey()).setFailedResult(status);
            }
        }
        for (Map.Entry entry2 : map2.entrySet()) {
            if (z || ((Boolean) entry2.getValue()).booleanValue()) {
                TaskSource key = (TaskSource) entry2.getKey();
                // Task sources receive the status wrapped in an exception rather than as a result.
                StatusException statusException = new StatusException(status);
                key.task.setException(statusException);
            }
        }
    }
}
