/*
 * Wraps an already built Api.Client as a GoogleApi so the API manager can drive it. The
 * constructor registers the instance by posting message 7 to the manager's handler. buildClient
 * later hands back the same client while routing its connection events to the manager's listener
 * through the shared DelegatingCallbacks, and createSignInSetup builds a sign-in setup from the
 * stored settings and builder.
 */
package app.api.client.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.client.Api;
import app.common.internal.service.ClientSettings;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;
import app.services.play.core.common.api.GoogleApi;

public final class ClientFactory<O extends Api.ApiOptions>
        extends GoogleApi<O> {

    /**
     * Field initializers run after the superclass constructor, so the inherited apiKey is already
     * set here.
     */
    public final ApiKey<O> key = apiKey;
    public final Api.Client apiClient;
    public final DelegatingCallbacks callbacks;
    public final ClientSettings clientSettings;
    public final Api.ClientBuilder<? extends SignInClient, SignInOptions>
            clientBuilder;

    public ClientFactory(
            Context context,
            Api<O> api, Looper looper,
            Api.Client apiClient,
            DelegatingCallbacks callbacks,
            ClientSettings clientSettings,
            Api.ClientBuilder<? extends
                    SignInClient, SignInOptions> clientBuilder) {

        super(context, api, looper);
        this.apiClient = apiClient;
        this.callbacks = callbacks;
        this.clientSettings = clientSettings;
        this.clientBuilder = clientBuilder;

        // The message is sent last, after every field above is assigned, so whatever handles it
        // sees a fully built object.
        final Handler handler = apiManager.handler;
        handler.sendMessage(handler.obtainMessage(7, this));
    }

    @Override
    public final Api.Client buildClient(
            Looper looper, GoogleApiManager.ApiClientConnection<O> listener) {

        callbacks.callbacks = listener;
        return apiClient;
    }

    @Override
    public final SignInSetup createSignInSetup(Context context, Handler handler) {
        return new SignInSetup(context, handler, clientSettings, clientBuilder);
    }
}
