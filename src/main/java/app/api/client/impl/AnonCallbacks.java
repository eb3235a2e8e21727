/*
 * Listener for the anonymous-side ConnectionManager that writes that side's outcome into the
 * owning CompositeGoogleApiClient while holding the owner's lock, then lets dispatchState combine
 * it with the auth side. Bundles from each connect are merged into savedBundle. On a loss, a first
 * report while the auth side is successful only suspends authManager and sets authFallback; any
 * other loss clears the flag and runs handleConnectionLost.
 */
package app.api.client.impl;

import android.os.Bundle;

import app.availability.ConnectionResult;

public final class AnonCallbacks implements ConnectionListener {

    public final CompositeGoogleApiClient owner;

    /**
     * The second argument is ignored.
     */
    public AnonCallbacks(
            CompositeGoogleApiClient owner, final Object unused) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        owner.lock.lock();
        try {
            // The first bundle becomes the saved one and later ones are merged into it; a null
            // bundle leaves savedBundle unchanged.
            if (null == owner.savedBundle)
                owner.savedBundle = bundle;
            else if (null != bundle)
                owner.savedBundle.putAll(bundle);

            owner.anonResult = ConnectionResult.RESULT_SUCCESS;
            CompositeGoogleApiClient.dispatchState(owner);
        } finally {
            owner.lock.unlock();
        }
    }

    @Override
    public final void onConnectionLost(final int errorId, boolean isLoading) {
        owner.lock.lock();
        try {
            if (!owner.authFallback
                    && null != owner.authResult
                    && owner.authResult.isSuccess()) {

                owner.authFallback = true;
                owner.authManager.onConnectionSuspended(errorId);
            } else {
                owner.authFallback = false;
                CompositeGoogleApiClient.handleConnectionLost(owner, errorId, isLoading);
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
            owner.anonResult = connResult;
            CompositeGoogleApiClient.dispatchState(owner);
        } finally {
            owner.lock.unlock();
        }
    }
}
