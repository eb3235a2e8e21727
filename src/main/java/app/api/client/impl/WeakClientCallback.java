/*
 * Receives sign-in responses for a ConnectingController and holds it only weakly. It wraps each
 * response in a ResolveAccountTask and sends it as message 1 to the controller's manager handler,
 * so the response is handled on that handler's thread.
 */
package app.api.client.impl;

import android.os.Message;

import java.lang.ref.WeakReference;

import app.ext.services.sdk.signin.internal.SignInCallbacks;
import app.ext.services.sdk.signin.internal.SignInResponse;

public final class WeakClientCallback extends SignInCallbacks {
    public final WeakReference<ConnectingController> clientRef;

    public WeakClientCallback(ConnectingController controller) {
        this.clientRef = new WeakReference(controller);
    }

    @Override
    public final void onResultAvailable(SignInResponse response) {
        ConnectingController controller = this.clientRef.get();
        // If the controller has already been collected, the response is dropped.
        if (controller == null) {
            return;
        }

        ConnectionManager state = controller.manager;
        // The controller is passed both as the task's state and as its client.
        ResolveAccountTask task = new ResolveAccountTask(this, controller, controller, response);
        Message message = state.handler.obtainMessage(1, task);
        state.handler.sendMessage(message);
    }
}
