/*
 * Adds account and scope storage to ConnectionClient, taking both from a ClientSettings at
 * construction and exposing them through getAccount and getScopes. The constructor passes the
 * parent the context's ClientSupervisor, the shared ServicesAvailability instance and the
 * settings' popup view. It also wraps the caller's connection and failure callbacks on the way.
 */
package app.common.internal.service;

import app.availability.ServicesAvailability;
import app.common.internal.service.settings.ClientSettingsProvider;
import support.util.ParcelHelper;
import api.client.ApiClient;
import api.client.ClientApi;

import android.accounts.Account;
import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Iterator;
import java.util.Set;

public abstract class BaseClient<T extends IInterface> extends ConnectionClient<T> implements ClientApi.ClientKey, ClientSettingsProvider {
    public final Account account;
    public final Set<Scope> scopes;

    public BaseClient(Context context, Looper looper, int serviceId, ClientSettings settings, ApiClient.ConnectionCallbacks callbacks, ApiClient.ResultCallback failedCallback) {
        // settings is dereferenced here and in the lines that follow, so it must not be null.
        super(context, looper, ClientSupervisor.getInstance(context), ServicesAvailability.instance, serviceId, ParcelHelper.checkNotNull(callbacks) == null ? null : new ConnectionCallbacksWrapper(callbacks), ParcelHelper.checkNotNull(failedCallback) == null ? null : new ResultCallbackWrapper(failedCallback), settings.popupView);
        this.account = settings.getAccount();
        Set<Scope> scopeSet = settings.scopes;
        Iterator<Scope> scopeIter = scopeSet.iterator();
        while (scopeIter.hasNext()) {
            if (!scopeSet.contains(scopeIter.next())) {
                throw new IllegalStateException("Expanding scopes is not permitted, use implied scopes instead");
            }
        }
        // The set is stored by reference and not copied, so getScopes hands back the settings' own
        // set.
        this.scopes = scopeSet;
    }

    @Override
    public final Account getAccount() {
        return this.account;
    }

    @Override
    public final Set<Scope> getScopes() {
        return this.scopes;
    }
}
