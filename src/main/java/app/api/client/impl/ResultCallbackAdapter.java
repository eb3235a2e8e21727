/*
 * Resolution handler that holds one GoogleApiManager connection and declares no methods of its
 * own.
 */
package app.api.client.impl;

import app.lib.platform.services.common.internal.ClientDumper;

public final class ResultCallbackAdapter implements ClientDumper.ResolutionHandler {
   public final GoogleApiManager.ApiClientConnection result;

   public ResultCallbackAdapter(GoogleApiManager.ApiClientConnection connection) {
      this.result = connection;
   }
}
