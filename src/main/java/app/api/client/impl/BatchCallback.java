package app.api.client.impl;

import app.availability.AccountInfo;

/**
 * Callback that also builds an array of AccountInfo from a connection.
 */
public abstract class BatchCallback extends ApiCallback {
   public BatchCallback(int type) {
      super(type);
   }

   public abstract AccountInfo[] createRequests(GoogleApiManager.ApiClientConnection<?> connection);
}
