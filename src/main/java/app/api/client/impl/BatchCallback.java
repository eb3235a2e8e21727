package app.api.client.impl;

import app.availability.Feature;

/**
 * Callback that also builds an array of Feature from a connection.
 */
public abstract class BatchCallback extends ApiCallback {
   public BatchCallback(int type) {
      super(type);
   }

   public abstract Feature[] createRequests(GoogleApiManager.ApiClientConnection<?> connection);
}
