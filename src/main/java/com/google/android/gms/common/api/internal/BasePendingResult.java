/*
 * Single-assignment result holder. setResult keeps only the first result, releases waiters on the
 * latch, then notifies the listener, drops this call from its cancel registry and hands the result
 * to the callback unless the call was canceled. Cancel, timeout and interruption all fail through
 * createFailedResult, so each subclass decides what a failed result looks like.
 */
package com.google.android.gms.common.api.internal;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.google.android.gms.common.api.Status;

import api.client.PendingResult;
import api.client.Result;
import app.api.client.impl.CancelCallback;
import app.api.client.impl.Defaults;

/**
 * A result set once, by its call or by a failure; await waits for it and the callback gets it.
 */
public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile R result;
    public boolean canceled;
    public Consumer<R> callback;
    public Consumer<BasePendingResult<?>> listener;
    public CancelCallback cancelCallback;

    /** The result a failure with this status gives. */
    public abstract R createFailedResult(Status status);

    public final void setFailedResult(Status status) {
        setResult(createFailedResult(status));
    }

    public final synchronized void setResult(R r) {
        // A later result, including a failure from await or cancel, is ignored once one is set.
        if (this.result != null) {
            return;
        }
        this.result = r;
        this.latch.countDown();
        if (this.listener != null) {
            this.listener.accept(this);
        }
        if (this.cancelCallback != null) {
            this.cancelCallback.registry.pendingResults.remove(this.cancelCallback.result);
        }
        // After cancel the callback is skipped, though the latch and the listener still fire.
        if (this.callback != null && !this.canceled) {
            this.callback.accept(r);
        }
    }

    public final synchronized void setResultCallback(Consumer<R> callback) {
        // A callback set after completion runs at once on the caller's thread; otherwise it is
        // stored, replacing any earlier one.
        if (this.result != null) {
            callback.accept(this.result);
        } else {
            this.callback = callback;
        }
    }

    public final void setListener(Consumer<BasePendingResult<?>> listener) {
        this.listener = listener;
    }

    public final void setCancelCallback(CancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public final synchronized void cancel() {
        if (this.result == null) {
            this.canceled = true;
            setFailedResult(Defaults.CANCELED);
        }
    }

    @Override
    public final R await(long time, TimeUnit unit) {
        try {
            // A timeout fails the call with code 14 and an interruption with 15. Either way the
            // first result set is returned, which may be a real one that arrived in the meantime.
            if (!this.latch.await(time, unit)) {
                setFailedResult(new Status(14));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            setFailedResult(new Status(15));
        }
        return this.result;
    }
}
