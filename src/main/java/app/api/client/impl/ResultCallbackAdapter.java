package app.api.client.impl;

import app.lib.platform.services.common.internal.ClientDumper;

/**
 * Wraps a connection so it can be passed as a ClientDumper.ResolutionHandler.
 */
public final class ResultCallbackAdapter implements ClientDumper.ResolutionHandler {
   public final ApiManager.ApiClientConnection result;

   public ResultCallbackAdapter(ApiManager.ApiClientConnection connection) {
      this.result = connection;
   }
}
