/*
 * Immutable pair of values handed to SignInCallbacks once a sign-in finishes, read through two
 * getters.
 */
package app.ext.services.sdk.signin.internal;

import app.availability.ConnectionResult;
import app.common.internal.service.AccountResponse;

/**
 * Outcome of a sign-in: its result and, on success, the resolved account.
 */
public final class SignInResponse {
    public final ConnectionResult connectionResult;
    /**
     * May be null; the constructor stores whatever it is given without checking.
     */
    public final AccountResponse accountResponse;

    public SignInResponse(ConnectionResult connectionResult, AccountResponse accountResponse) {
        this.connectionResult = connectionResult;
        this.accountResponse = accountResponse;
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final AccountResponse getAccountResponse() {
        return this.accountResponse;
    }
}
