/*
 * Routes the sign-in client's connection result into ConnectingController under the controller's
 * lock. A result the controller may skip abandons sign-in and resumes connecting, and any other
 * result fails the connection. The connect and suspend callbacks do nothing.
 */
package app.api.client.impl;

import android.os.Bundle;

import api.client.ApiClient;
import app.availability.ConnectionResult;

/**
 * Connection events of ConnectingController's sign-in client: a failed sign-in connection is
 * skipped when no required API needs it, and fails the connect otherwise.
 */
public final class SignInConnectionCallbacks implements ApiClient.ConnectionCallbacks, ApiClient.ResultCallback {
    public final ConnectingController controller;

    /**
     * The second argument is ignored.
     */
    public SignInConnectionCallbacks(ConnectingController controller, Object unused) {
        this.controller = controller;
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onResult(ConnectionResult result) {
        // The controller's lock serializes this decision with its other state changes.
        this.controller.lock.lock();
        try {
            if (this.controller.canSkipSignIn(result)) {
                // Sign-in is abandoned before the connecting tasks are submitted, so those tasks
                // run without it.
                this.controller.abandonSignIn();
                this.controller.submitConnectingTasks();
            } else {
                this.controller.failConnection(result);
            }
        } finally {
            this.controller.lock.unlock();
        }
    }
}
