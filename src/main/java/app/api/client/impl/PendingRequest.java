package app.api.client.impl;

import app.lib.platform.services.common.api.ApiInstance;

/**
 * Ties a callback to its request id and API. All fields are final.
 */
public final class PendingRequest {
   public final ApiCallback callback;
   public final int requestId;
   public final ApiInstance<?> api;

   public PendingRequest(ApiCallback callback, int requestId, ApiInstance<?> api) {
      this.callback = callback;
      this.requestId = requestId;
      this.api = api;
   }
}
