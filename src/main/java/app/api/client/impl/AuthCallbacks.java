/*
 * Listener for the auth-side ConnectionManager, mirroring the anonymous listener: each callback
 * takes the owner's lock, records authResult or handles a loss, and then lets the composite decide
 * the overall state. Unlike the anonymous side, onConnected drops its bundle, so only anonymous
 * bundles reach clientImpl.onConnected.
 */
package app.api.client.impl;

import android.os.Bundle;

import app.availability.ConnectionResult;

public final class AuthCallbacks implements ConnectionListener {

    public final CompositeGoogleApiClient owner;

    public AuthCallbacks(
            CompositeGoogleApiClient owner, final Object unused) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        owner.lock.lock();
        try {
            // Success is recorded before dispatchState so that call sees it; dispatchState still
            // waits until anonResult is also successful before reporting.
            owner.authResult = ConnectionResult.RESULT_SUCCESS;
            CompositeGoogleApiClient.dispatchState(owner);
        } finally {
            owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionLost(final int errorId, boolean isLoading) {
        owner.lock.lock();
        try {
            // A first loss while anon is healthy suspends anonManager. A loss while the flag is
            // set, or with anon not successful, runs handleConnectionLost.
            if (owner.authFallback || !CompositeGoogleApiClient.isSuccess(owner.anonResult)) {
                owner.authFallback = false;
                CompositeGoogleApiClient.handleConnectionLost(owner, errorId, isLoading);
            } else {
                owner.authFallback = true;
                owner.anonManager.onConnectionSuspended(errorId);
            }
        }
        finally {
            owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connResult) {
        owner.lock.lock();
        try {
            // The failure is stored rather than reported directly; dispatchState may report it or
            // anonResult, depending on both sides.
            owner.authResult = connResult;
            CompositeGoogleApiClient.dispatchState(owner);
        } finally {
            owner.lock.unlock();
        }
    }
}
