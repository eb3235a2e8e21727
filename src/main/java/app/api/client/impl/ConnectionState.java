/*
 * One phase of a connection held by ConnectionManager. The manager forwards connect, enqueue,
 * cleanup checks and the clients' connected, suspended and failure callbacks to whichever state is
 * current.
 */
package app.api.client.impl;

import android.os.Bundle;

import app.availability.ConnectionResult;
import api.client.Api;
import api.client.Result;

public interface ConnectionState {
   boolean canCleanup();

   void connect();

   void begin();

   <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T call);

   void onConnected(Bundle bundle);

   void onConnectionSuspended(int cause);

   void onFailure(ConnectionResult result, Api<?> api, boolean flag);
}
