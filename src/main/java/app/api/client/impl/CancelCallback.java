/*
 * Status listener that holds one pending result together with the registry that tracks it.
 */
package app.api.client.impl;

import com.google.android.gms.common.api.internal.BasePendingResult;

import app.api.client.PendingOperation;

public final class CancelCallback implements PendingOperation.StatusListener {
    public final PendingResultRegistry registry;
    /**
     * Raw type, so the pending result's own type parameter is not checked here.
     */
    public final BasePendingResult result;

    public CancelCallback(PendingResultRegistry registry, BasePendingResult basePendingResult) {
        this.registry = registry;
        this.result = basePendingResult;
    }
}
