/*
 * Has no state of its own, so the one shared NONE instance serves every caller.
 */
package app.sdk.play.services.signin;

import api.client.Api;

/**
 * Options of the sign-in API; NONE when the caller gives none.
 */
public class SignInOptions implements Api.ApiOptions {
    public static final SignInOptions NONE = new SignInOptions();
}
