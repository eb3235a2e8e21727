/*
 * An Api ties a display name to a ClientBuilder and a ClientKey, and getClientKey returns that
 * key. The builder turns a Context, a Looper, ClientSettings, the Api's options and two callbacks
 * into a Client. Client also extends ClientApi.ClientKey, so every built client must report a
 * minimum version as well as answering requiresSignIn.
 */
package api.client;

import android.content.Context;
import android.os.Looper;

import app.common.internal.service.ClientSettings;

/**
 * Names one API: its client builder and the key its built client is filed under. The caller of
 * the library defines each Api and its builder.
 */
public final class Api<O extends Api.ApiOptions> {
    public final String name;
    public final ClientBuilder<?, O> clientBuilder;
    public final ClientKey<?> clientKey;

    public Api(String name, ClientBuilder<?, O> clientBuilder, ClientKey<?> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public final ClientKey<?> getClientKey() {
        return this.clientKey;
    }

    public interface ApiOptions {
    }

    public interface AnyClient {
    }

    public interface Client extends AnyClient, ClientApi.ClientKey {
        boolean requiresSignIn();
    }

    public static final class ClientKey<C extends AnyClient> {
    }

    public interface ClientBuilder<T extends Client, O> {
        T buildClient(Context context, Looper looper, ClientSettings settings, O options, ApiClient.ConnectionCallbacks callbacks, ApiClient.ResultCallback failedListener);

        /**
         * A builder that does not override this reports Integer.MAX_VALUE.
         */
        default int getPriority() {
            return Integer.MAX_VALUE;
        }
    }
}
