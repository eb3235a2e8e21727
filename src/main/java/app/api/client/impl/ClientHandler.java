/*
 * Handler on the client's looper that maps message ids onto ApiClientImpl. Id 1 calls
 * resumeIfResuming and id 2 calls resumeIfPending on the held client.
 */
package app.api.client.impl;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import android.os.Handler;

public final class ClientHandler extends Handler {
   public final ApiClientImpl client;

   public ClientHandler(ApiClientImpl client, Looper looper) {
      super(looper);
      this.client = client;
   }

   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      StringBuilder builder;
      switch(what) {
      case 1:
         ApiClientImpl.resumeIfResuming(this.client);
         return;
      case 2:
         ApiClientImpl.resumeIfPending(this.client);
         return;
      default:
         // Any other id is only logged as a warning and otherwise ignored. The capacity of 31 is
         // just a sizing hint.
         builder = new StringBuilder(31);
         builder.append("Unknown message id: ");
         builder.append(what);
         Log.w("GoogleApiClientImpl", builder.toString());
      }
   }
}
