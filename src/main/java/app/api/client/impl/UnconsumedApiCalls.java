/*
 * Holds pending results that were handed to a client and have not yet produced a result. Each call
 * is given listener, which removes it from the set. clear cancels every remaining call and empties
 * the set. The set is synchronized, so calls may leave from any thread.
 */
package app.api.client.impl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * Calls handed to a client whose result has not come yet; a call leaves once it has one.
 */
public final class UnconsumedApiCalls {
    public static final Status failureStatus = new Status(8, "The connection was lost while the call was pending.");
    public final Set<BasePendingResult<?>> calls = Collections.synchronizedSet(new HashSet<>());
    /**
     * Bound to this set, so a call that completes removes itself.
     */
    public final Consumer<BasePendingResult<?>> listener = this.calls::remove;

    /** Cancels every call still waiting. */
    public final void clear() {
        // Iterates a copy, because cancelling a call can fire its listener and remove it from the
        // live set.
        for (BasePendingResult<?> call : this.calls.toArray(Defaults.EMPTY_RESULTS)) {
            call.cancel();
        }
        // Drops anything that the cancels did not remove.
        this.calls.clear();
    }
}
