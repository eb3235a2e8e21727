/*
 * Bridges a sign-in client to one GoogleApiManager connection. Server responses are posted to the
 * handler and resolved into success with the account accessor and required scopes, or into failure
 * with a ConnectionResult. Direct failure results go to the callbacks at once. callbacks must be
 * assigned before any result arrives. Otherwise delivery throws a NullPointerException.
 */
package app.api.client.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

import api.client.Api;
import api.client.ApiClient;
import app.availability.ConnectionResult;
import app.common.internal.service.AccountResponse;
import app.common.internal.service.ClientSettings;
import app.ext.services.sdk.signin.internal.SignInCallbacks;
import app.ext.services.sdk.signin.internal.SignInResponse;
import app.sdk.play.services.signin.SignInClient;

/**
 * The sign-in of one GoogleApiManager connection: builds the sign-in client and passes its
 * outcome to the connection's callbacks on the handler.
 */
public final class SignInSetup extends SignInCallbacks implements ApiClient.ConnectionCallbacks, ApiClient.ResultCallback {
    public final Context context;
    public final Handler handler;
    public final ClientSettings clientSettings;
    /**
     * Used to build the sign-in client with the context and settings kept here.
     */
    public final Api.ClientBuilder clientFactory;
    public final Set<Scope> scopes;
    public SignInClient signInClient;
    public GoogleApiManager.SignInCallbacks callbacks;

    public SignInSetup(Context context, Handler handler, ClientSettings clientSettings, Api.ClientBuilder clientFactory) {
        this.context = context;
        this.handler = handler;
        this.clientSettings = clientSettings;
        this.clientFactory = clientFactory;
        // Taken from the settings once. These are the scopes reported on success.
        this.scopes = clientSettings.requiredScopes;
    }

    @Override
    public final void onResultAvailable(SignInResponse response) {
        // Posted, so the callbacks run on the handler's thread in posting order, not on the thread
        // that delivered the response.
        this.handler.post(() -> {
            ConnectionResult result = response.getConnectionResult();
            AccountResponse account = response.getAccountResponse();
            if (result.isSuccess()) {
                // After a successful response, the account's credentials decide the outcome.
                // Either failure reaches onSignInFailed.
                result = account.credentials;
            }
            if (result.isSuccess()) {
                this.callbacks.onSignInSuccess(account.getAccountAccessor(), this.scopes);
            } else {
                this.callbacks.onSignInFailed(result);
            }
        });
    }

    @Override
    public final void onConnected(Bundle bundle) {
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onResult(ConnectionResult result) {
        // Called on the caller's thread without posting, unlike onResultAvailable.
        this.callbacks.onSignInFailed(result);
    }
}
