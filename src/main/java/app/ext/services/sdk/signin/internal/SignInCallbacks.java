/*
 * Subclasses receive the finished sign-in's SignInResponse through one abstract callback.
 */
package app.ext.services.sdk.signin.internal;

/**
 * Gets the response of a sign-in.
 */
public abstract class SignInCallbacks {
    public abstract void onResultAvailable(SignInResponse response);
}
