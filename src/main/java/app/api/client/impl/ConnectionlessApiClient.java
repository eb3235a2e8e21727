/*
 * Pairs a GoogleApi with a pending result that rejects connection-bound use. The api stays
 * reachable through a public field, and addListener is overridden so that registering a listener
 * is accepted without error.
 */
package app.api.client.impl;

import api.client.Api;
import app.services.play.core.common.api.GoogleApi;

/**
 * Pending result for a connectionless client. Any use fails with the message given to the
 * superclass.
 */
public final class ConnectionlessApiClient<O extends Api.ApiOptions> extends UnsupportedPendingResult {
   public final GoogleApi<O> client;

   public ConnectionlessApiClient(GoogleApi<O> api) {
      super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
      this.client = api;
   }

   /**
    * Listeners are ignored and never called.
    */
   @Override
   public final void addListener(PendingListener listener) {
   }
}
