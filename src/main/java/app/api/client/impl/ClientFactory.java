package app.api.client.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.vendor.mobile.services.auth.ClientInterface;
import app.vendor.mobile.services.auth.ClientOptions;
import app.vendor.mobile.services.common.api.Api;
import app.vendor.mobile.services.common.api.ApiClientBase;
import app.vendor.mobile.services.common.internal.ClientSettings;

/**
 * An ApiClientBase that hands out a prebuilt Api.Client instead of building a new one.
 */
public final class ClientFactory<O extends Api.Options>
        extends ApiClientBase<O> {

    public final Api.Client apiClient;
    public final DelegatingCallbacks callbacks;
    public final ClientSettings clientSettings;
    public final Api.ClientBuilder<? extends ClientInterface, ClientOptions>
            clientBuilder;

    public ClientFactory(
            Context context,
            Api<O> api, Looper looper,
            Api.Client apiClient,
            DelegatingCallbacks callbacks,
            ClientSettings clientSettings,
            Api.ClientBuilder<? extends
                    ClientInterface, ClientOptions> clientBuilder) {

        super(context, api, looper);
        this.apiClient = apiClient;
        this.callbacks = callbacks;
        this.clientSettings = clientSettings;
        this.clientBuilder = clientBuilder;

        // Every field is assigned before this is posted with message 7, so the handler never sees
        // a half-built factory.
        final Handler handler = apiManager.handler;
        handler.sendMessage(handler.obtainMessage(7, this));
    }

    @Override
    public final Api.Client buildClient(
            Looper looper, ApiClientBase.Listener<O> listener) {

        // Points the shared callbacks at this listener so events from apiClient reach it. The
        // looper argument is ignored.
        callbacks.delegate = listener;
        return apiClient;
    }

    @Override
    public final ClientImpl createClient(Context context, Handler handler) {
        // Uses the settings and builder fixed at construction.
        return new ClientImpl(context, handler, clientSettings, clientBuilder);
    }
}
