/*
 * Applies a sign-in response to a ConnectingController when the task is performed, but only if the
 * controller is still at step 0. If both the sign-in and the account credentials succeed, the
 * account data is stored and the connecting tasks are submitted. A failed sign-in that the
 * controller can skip abandons sign-in and continues. Any other outcome fails the connection.
 */
package app.api.client.impl;

import android.util.Log;

import app.availability.ConnectionResult;
import app.common.internal.service.AccountResponse;
import app.ext.services.sdk.signin.internal.SignInResponse;

public final class ResolveAccountTask extends StateTask {
    public final ConnectingController client;
    public final SignInResponse result;

    /**
     * The callback argument is not stored.
     */
    public ResolveAccountTask(WeakClientCallback callback, ConnectionState state, ConnectingController client, SignInResponse result) {
        super(state);
        this.client = client;
        this.result = result;
    }

    @Override
    public final void perform() {
        ConnectingController controller = this.client;
        SignInResponse response = this.result;
        // A response that arrives after the controller has left step 0 is dropped without effect.
        if (controller.isCurrentStep(0)) {
            ConnectionResult connectionResult = response.getConnectionResult();
            if (connectionResult.isSuccess()) {
                AccountResponse account = response.getAccountResponse();
                // The account credentials replace the sign-in result, so a later failConnection
                // reports the account failure.
                connectionResult = account.credentials;
                if (connectionResult.isSuccess()) {
                    controller.signedIn = true;
                    controller.accountAccessor = account.getAccountAccessor();
                    controller.reportAccount = account.isResolved();
                    controller.defaultAccount = account.isFinished();
                    controller.submitConnectingTasks();
                    return;
                }

                String text = String.valueOf(connectionResult);
                StringBuilder message = (new StringBuilder(text.length() + 48)).append("Sign-in succeeded with resolve account failure: ").append(text);
                // The new Exception adds a stack trace to the log. The code then falls through to
                // failConnection with the credentials result.
                Log.wtf("GoogleApiClientConnecting", message.toString(), new Exception());
            } else if (controller.canSkipSignIn(connectionResult)) {
                controller.abandonSignIn();
                controller.submitConnectingTasks();
                return;
            }

            controller.failConnection(connectionResult);
        }

    }
}
