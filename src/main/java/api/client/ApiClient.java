/*
 * Defines the abstract contract for a client that connects to one or more APIs, plus a builder
 * that assembles the concrete ApiClientImpl. The builder collects defaults taken from the context,
 * scopes, per-API options and callbacks. build() turns each registered API into an initialized
 * client wired to its own DelegatingCallbacks, picks a sign-in mode from all clients, and records
 * the result in a weakly held global set.
 */
package api.client;

import app.availability.ConnectionResult;
import lib.vendor.platform.services.common.SessionMode;
import app.common.internal.service.ClientSettings;
import app.common.internal.service.ConnectionClient;
import app.api.client.impl.ApiClientImpl;
import app.api.client.impl.PendingListener;
import lib.vendor.platform.services.common.api.internal.ConnectionHelper;
import app.api.client.impl.DelegatingCallbacks;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;
import lib.vendor.platform.services.options.Defaults;

import support.util.ParcelHelper;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ApiClient {
    /**
     * Built clients are held only weakly, so an entry drops out once nothing else references that
     * client; build() synchronizes on this set because the WeakHashMap-backed view is not
     * thread-safe.
     */
    public static final Set<ApiClient> instances = Collections.newSetFromMap(new WeakHashMap());

    public static final class ApiClientBuilder {
        public String className;
        public final Context context;
        public Account account;
        public Api.ClientBuilder<? extends SignInClient, SignInOptions> clientFactory = Defaults.CLIENT_BUILDER;
        /**
         * A negative value means no lifecycle id; build() takes a separate branch only when this
         * is zero or more.
         */
        public int lifecycleClientId = -1;
        public Looper looper;
        public String packageName;
        public SessionMode sessionMode = SessionMode.DEFAULT;
        public View view;
        public int gravity;
        public final Set<Scope> requestedScopes = new HashSet();
        public final Set<Scope> requiredScopes = new HashSet();
        public final Map<Api<?>, ClientSettings.OptionalApi> clientOptions = new androidx.collection.ArrayMap();
        public final Map<Api<?>, Api.ApiOptions> apiOptions = new androidx.collection.ArrayMap();
        public final ArrayList<ConnectionCallbacks> connectionCallbacks = new ArrayList();
        public final ArrayList<ResultCallback> connectionFailedListeners = new ArrayList();

        /**
         * Looper defaults to the context's main looper, and package and class names come from the
         * context, so callers only set them to override.
         */
        public ApiClientBuilder(Context context) {
            this.context = context;
            this.looper = context.getMainLooper();
            this.packageName = context.getPackageName();
            this.className = context.getClass().getName();
        }

        public final ApiClient build() {
            // An empty apiOptions map fails here before any settings or clients are created.
            ParcelHelper.checkArgument(!this.apiOptions.isEmpty(), "must call addApi() to add at least one API");
            SignInOptions defaultOptions = SignInOptions.NONE;
            // Sign-in options come from the apiOptions entry keyed by Defaults.OPTIONS_KEY when
            // one exists; otherwise SignInOptions.NONE is used.
            if (this.apiOptions.containsKey(Defaults.OPTIONS_KEY)) {
                defaultOptions = (SignInOptions) this.apiOptions.get(Defaults.OPTIONS_KEY);
            }
            ClientSettings clientSettings = new ClientSettings(this.account, this.requestedScopes, this.clientOptions, this.gravity, this.view, this.packageName, this.className, defaultOptions, false);
            Map<Api<?>, ClientSettings.OptionalApi> map = clientSettings.optionalApis;
            Map apiFlags = new androidx.collection.ArrayMap();
            Map clients = new androidx.collection.ArrayMap();
            ArrayList arrayList = new ArrayList();
            Iterator it = this.apiOptions.keySet().iterator();
            while (true) {
                // The flag resets to true on each pass and becomes false when the settings'
                // optionalApis map has no entry for the API. For example, an API present there is
                // marked true and one absent is marked false.
                boolean optional = true;
                if (!it.hasNext()) {
                    break;
                }
                Api api = (Api) it.next();
                Object obj = this.apiOptions.get(api);
                if (map.get(api) == null) {
                    optional = false;
                }
                apiFlags.put(api, Boolean.valueOf(optional));
                DelegatingCallbacks delegatingCallbacks = new DelegatingCallbacks(api, optional);
                arrayList.add(delegatingCallbacks);
                // An API with no clientBuilder fails here with an IllegalState-style error instead
                // of failing later at the cast.
                ParcelHelper.checkState(api.clientBuilder != null, "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder");
                Api.Client connector = ((Api.ClientBuilder) api.clientBuilder).buildClient(this.context, this.looper, clientSettings, obj, delegatingCallbacks, delegatingCallbacks);
                // Clients are keyed by client key, so a later API sharing a key replaces the
                // earlier client here while both keep their DelegatingCallbacks entries.
                clients.put(api.getClientKey(), connector);
                // Every built client must also be a ConnectionClient, or this cast throws.
                ConnectionClient connectionClient = (ConnectionClient) connector;
                connectionClient.initialize();
            }
            int chooseSignInMode = ApiClientImpl.chooseSignInMode(clients.values(), true);
            ApiClientImpl apiClientImpl = new ApiClientImpl(this.context, new ReentrantLock(), this.looper, clientSettings, this.sessionMode, this.clientFactory, apiFlags, this.connectionCallbacks, this.connectionFailedListeners, clients, this.lifecycleClientId, chooseSignInMode, arrayList, false);
            synchronized (ApiClient.instances) {
                ApiClient.instances.add(apiClientImpl);
            }
            if (this.lifecycleClientId >= 0) {
                ConnectionHelper.getInstance();
                throw null;
            }
            return apiClientImpl;
        }
    }

    public interface ConnectionCallbacks {
        void onConnectionSuspended(int cause);

        void onConnected(Bundle bundle);
    }

    public interface ResultCallback {
        void onResult(ConnectionResult connectionResult);
    }

    public abstract ConnectionResult await(long time, TimeUnit unit);

    public abstract void disconnect();

    /**
     * Not supported by default; a subclass has to override this to accept listeners.
     */
    public void addListener(PendingListener clientListener) {
        throw new UnsupportedOperationException();
    }
}
