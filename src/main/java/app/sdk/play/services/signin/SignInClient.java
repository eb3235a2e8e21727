/*
 * Declares, as an Api.Client, the calls for storing and clearing an account, signing in with
 * callbacks and getting the sign-in intent.
 */
package app.sdk.play.services.signin;

import android.content.Intent;

import api.client.Api;
import app.common.internal.service.AccountAccessor;
import app.ext.services.sdk.signin.internal.SignInCallbacks;

/**
 * Client of the sign-in service; the caller's sign-in API builds it.
 */
public interface SignInClient extends Api.Client {
    void storeAccount(AccountAccessor accountAccessor, boolean isDefault);

    void clearStoredAccount();

    /** Signs in; the response goes to callbacks. */
    void signIn(SignInCallbacks callbacks);

    /** The screen where the user signs in. */
    Intent getSignInIntent();
}
