/*
 * Immutable bundle tying a callback to a request id and the GoogleApi it was made for. All three
 * fields are fixed at construction.
 */
package app.api.client.impl;

import app.services.play.core.common.api.GoogleApi;

public final class PendingRequest {
   public final ApiCallback callback;
   public final int requestId;
   public final GoogleApi<?> api;

   public PendingRequest(ApiCallback callback, int requestId, GoogleApi<?> api) {
      this.callback = callback;
      this.requestId = requestId;
      this.api = api;
   }
}
