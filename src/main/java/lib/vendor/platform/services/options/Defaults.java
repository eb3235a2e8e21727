/*
 * Holds static sign-in API constants. OPTIONS_KEY is built at class load from the name SignIn.API,
 * CLIENT_BUILDER as it stands and a fresh client key.
 */
package lib.vendor.platform.services.options;

import api.client.Api;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;

/**
 * The sign-in API: its options are looked up under OPTIONS_KEY; it has no builder of its own, the
 * caller sets ApiClientBuilder.clientFactory.
 */
public final class Defaults {
    public static final Api.ClientBuilder<? extends SignInClient, SignInOptions> CLIENT_BUILDER = null;
    public static final Api<SignInOptions> OPTIONS_KEY = new Api<>("SignIn.API", CLIENT_BUILDER, new Api.ClientKey<>());
}
