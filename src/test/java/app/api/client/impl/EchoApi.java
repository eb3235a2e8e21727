/*
 * Defines an echo service API used by the tests. API and SIGNED_IN_API build Client instances that
 * bind through BaseClient under SERVICE_ID. Call writes a Status, together with a callback Binder,
 * into a one-way transaction. When the service calls back on that Binder, the Status it sends
 * becomes the call's Echo result. If the call cannot run, createFailedResult wraps the failure
 * Status in an Echo instead. SignIn reports a successful sign-in at once, using the static
 * accessor binder, and records stored account binders in a static list that every instance shares.
 */
package app.api.client.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import api.client.Api;
import api.client.ApiClient;
import api.client.Result;
import app.availability.ConnectionResult;
import app.common.internal.service.AccountAccessor;
import app.common.internal.service.AccountResponse;
import app.ext.services.sdk.signin.internal.SignInCallbacks;
import app.ext.services.sdk.signin.internal.SignInResponse;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;
import app.common.internal.service.BaseClient;
import app.common.internal.service.ClientSettings;
import stubs.client.EchoServiceStub;

/** What a caller of the library hands in: an Api over the project's BaseClient, and one call of it. */
public final class EchoApi {
    /**
     * The tests register the echo stub in the broker under this same id, so the two must match for
     * a bind to reach the stub.
     */
    public static final int SERVICE_ID = 93;
    /**
     * Each Api is built with its own new ClientKey, and tests find the built client in their
     * client map through getClientKey.
     */
    public static final Api<Api.ApiOptions> API = new Api<>("Echo.API", Client::new, new Api.ClientKey<Client>());
    /** The same service, through a client that needs the user signed in. */
    public static final Api<Api.ApiOptions> SIGNED_IN_API = new Api<>("SignedInEcho.API", (context, looper, settings, options, callbacks, failed) -> new Client(context, looper, settings, options, callbacks, failed) {
        @Override
        public boolean requiresSignIn() {
            return true;
        }
    }, new Api.ClientKey<Client>());

    /**
     * Holds no typed service state of its own: createServiceInterface wraps the raw binder, and
     * Call.execute transacts on it directly.
     */
    public static class Client extends BaseClient<IInterface> implements Api.Client {
        public Client(Context context, Looper looper, ClientSettings settings, Api.ApiOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.ResultCallback failed) {
            super(context, looper, SERVICE_ID, settings, callbacks, failed);
        }

        @Override
        public String getServiceDescriptor() {
            return "app.api.client.impl.EchoApi.BIND";
        }

        @Override
        public String getServiceInterfaceDescriptor() {
            return EchoServiceStub.DESCRIPTOR;
        }

        @Override
        public void setServiceInterface(int stateCode, IInterface service) {
        }

        @Override
        public IInterface createServiceInterface(IBinder binder) {
            // The lambda implements IInterface's single method, asBinder, so
            // getService().asBinder() in Call.execute returns this exact binder with no typed
            // proxy in between.
            return () -> binder;
        }

        @Override
        public int getMinApkVersion() {
            // ServicesAvailabilityTest uses the same number as the required version when it checks
            // installed package versions.
            return 12451000;
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }
    }

    /**
     * Carries only a Status: either the one the service echoed, or the failure status passed to
     * createFailedResult.
     */
    public static final class Echo implements Result {
        public final Status status;

        Echo(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return this.status;
        }
    }

    /** Sends a Status to the service; its answer is the result. */
    public static final class Call extends ApiCall<Echo, Client> {
        /**
         * Kept so execute can write it into the parcel; it is never changed after construction.
         */
        public final Status sent;

        public Call(Status sent) {
            this(API, sent);
        }

        /**
         * Lets a test send through SIGNED_IN_API; the one-argument constructor always uses API.
         */
        public Call(Api<?> api, Status sent) {
            super(api);
            this.sent = sent;
        }

        @Override
        public void execute(Client client) throws RemoteException {
            // The parcel order is interface token, then the callback binder, then the Status, and
            // the stub on the other side reads them in that order.
            Parcel data = Parcel.obtain();
            data.writeInterfaceToken(EchoServiceStub.DESCRIPTOR);
            data.writeStrongBinder(new Binder() {
                @Override
                protected boolean onTransact(int code, Parcel answer, Parcel reply, int flags) {
                    setResult(new Echo(Status.CREATOR.createFromParcel(answer)));
                    return true;
                }
            });
            // Flags 0 writes the Status with no special parcelable flags.
            this.sent.writeToParcel(data, 0);
            // Transaction code 1 is sent with FLAG_ONEWAY and a null reply parcel, so transact
            // does not wait for the service, and the result arrives only through the callback
            // binder.
            client.getService().asBinder().transact(1, data, null, IBinder.FLAG_ONEWAY);
            // The parcel can be recycled right after transact, because a one-way call does not
            // keep the caller waiting on it.
            data.recycle();
        }

        @Override
        public Echo createFailedResult(Status status) {
            return new Echo(status);
        }
    }

    /** The caller's sign-in client: it signs in at once with the account accessor it was given. */
    public static final class SignIn extends Client implements SignInClient {
        /**
         * Static so that a test can set it before the library builds the SignIn instance; signIn
         * hands it out inside the AccountResponse.
         */
        public static IBinder accessor;
        /**
         * Shared by all SignIn instances: storeAccount appends to it and clearStoredAccount
         * empties it.
         */
        public static final List<Object> stored = new ArrayList<>();

        public SignIn(Context context, Looper looper, ClientSettings settings, SignInOptions options, ApiClient.ConnectionCallbacks callbacks, ApiClient.ResultCallback failed) {
            super(context, looper, settings, options, callbacks, failed);
        }

        @Override
        public void signIn(SignInCallbacks callbacks) {
            // The callback runs synchronously, so the sign-in result is delivered before signIn
            // returns.
            callbacks.onResultAvailable(new SignInResponse(ConnectionResult.RESULT_SUCCESS, new AccountResponse(2, accessor, ConnectionResult.RESULT_SUCCESS, true, false)));
        }

        @Override
        public void storeAccount(AccountAccessor accountAccessor, boolean isDefault) {
            stored.add(accountAccessor.asBinder());
        }

        @Override
        public void clearStoredAccount() {
            stored.clear();
        }

        @Override
        public Intent getSignInIntent() {
            // The signed-in test expects this action on the intent inside the failure resolution.
            return new Intent("app.api.client.impl.EchoApi.SIGN_IN");
        }
    }
}
