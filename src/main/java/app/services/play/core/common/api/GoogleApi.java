/*
 * Base for one API client handle: each instance keeps its Api, derives an ApiKey from it and
 * shares the process-wide GoogleApiManager obtained from the context. Subclasses build the client
 * and sign-in setup that the manager asks for. Calls go through enqueue, which passes them to the
 * manager together with this handle.
 */
package app.services.play.core.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import api.client.Api;
import app.api.client.impl.ApiCall;
import app.api.client.impl.ApiKey;
import app.api.client.impl.GoogleApiManager;
import app.api.client.impl.SignInSetup;

/**
 * An API used through the process-wide GoogleApiManager, which keeps one connection per apiKey.
 */
public abstract class GoogleApi<O extends Api.ApiOptions> {
    public final Api<O> api;
    public final ApiKey<O> apiKey;
    public final GoogleApiManager apiManager;
    public final int instanceId;

    public GoogleApi(Context context, Api<O> api, Looper looper) {
        this.api = api;
        this.apiKey = new ApiKey<>(api);
        this.apiManager = GoogleApiManager.getOrCreateInstance(context);
        // Each handle draws its own id from the manager's shared counter, so two handles over the
        // same Api still differ by instanceId.
        this.instanceId = this.apiManager.requestIdCounter.getAndIncrement();
    }

    public final Api<O> getApi() {
        return this.api;
    }

    public abstract Api.Client buildClient(Looper looper, GoogleApiManager.ApiClientConnection<O> connection);

    public abstract SignInSetup createSignInSetup(Context context, Handler handler);

    /** Hands the call to the manager, which runs it once this API is connected. */
    public final void enqueue(ApiCall<?, ?> call) {
        this.apiManager.enqueueTask(this, 0, call);
    }
}
