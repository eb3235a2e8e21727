package app.api.client.impl;

import app.lib.platform.services.common.api.Api;
import app.lib.platform.services.common.api.ApiInstance;

/**
 * Pending result for a connectionless client. Any use fails with the message given to the
 * superclass.
 */
public final class ConnectionlessUnsupported<O extends Api.ApiOptions> extends UnsupportedPendingResult {
   public final ApiInstance<O> client;

   public ConnectionlessUnsupported(ApiInstance<O> api) {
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
