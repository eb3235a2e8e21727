/*
 * Lets callers read a client's connection account and scopes without knowing its concrete type;
 * ConnectionClient implements it.
 */
package app.common.internal.service.settings;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

/**
 * A client that reports the account and scopes it connects with.
 */
public interface ClientSettingsProvider {
    Account getAccount();

    Set<Scope> getScopes();
}
