/*
 * Holds one client's connection settings. All fields are final except clientSessionId, which
 * setSessionId may change later. The constructor turns null inputs into empty collections. It also
 * precomputes scopes as the union of the required scopes and every optional API's scopes, so
 * readers never have to merge them.
 */
package app.common.internal.service;

import android.accounts.Account;
import android.view.View;

import api.client.Api;
import app.sdk.play.services.signin.SignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a client connects with: the account, the scopes it requires, the optional APIs with their
 * own scopes, the view for pop-ups and the sign-in options.
 */
public final class ClientSettings {
    /** An API that may fail to connect without failing the client, and the scopes it asks for. */
    public static final class OptionalApi {
        public final Set<Scope> scopes;

        public OptionalApi(Set<Scope> scopes) {
            // The caller's set is wrapped as a read-only view, not copied, so later changes to it
            // show through.
            this.scopes = Collections.unmodifiableSet(scopes);
        }
    }

    public final Account account;
    public final Set<Scope> requiredScopes;
    /** The required scopes and those of every optional API. */
    public final Set<Scope> scopes;
    /**
     * A non-null map is kept exactly as passed, without a read-only wrapper.
     */
    public final Map<Api<?>, OptionalApi> optionalApis;
    public final int gravity;
    public final View popupView;
    public final String packageName;
    public final String className;
    public final SignInOptions signInOptions;
    public final boolean clearSignInClient;
    /**
     * Stays null until setSessionId is called.
     */
    public Integer clientSessionId;

    public ClientSettings(Account account, Set<Scope> requiredScopes, Map<Api<?>, OptionalApi> optionalApis, int gravity, View popupView, String packageName, String className, SignInOptions signInOptions, boolean clearSignInClient) {
        this.account = account;
        // Null becomes an empty set; any other set is wrapped as a read-only view.
        this.requiredScopes = requiredScopes == null ? Collections.emptySet() : Collections.unmodifiableSet(requiredScopes);
        this.optionalApis = optionalApis == null ? Collections.emptyMap() : optionalApis;
        // Example: required {a, b} and one optional API with {b, c} give scopes {a, b, c}; the
        // HashSet drops the duplicate b.
        Set<Scope> all = new HashSet<>(this.requiredScopes);
        for (OptionalApi api : this.optionalApis.values()) {
            all.addAll(api.scopes);
        }
        this.scopes = Collections.unmodifiableSet(all);
        this.gravity = gravity;
        this.popupView = popupView;
        this.packageName = packageName;
        this.className = className;
        this.signInOptions = signInOptions;
        this.clearSignInClient = clearSignInClient;
    }

    public Account getAccount() {
        return this.account;
    }

    public void setSessionId(Integer sessionId) {
        this.clientSessionId = sessionId;
    }
}
