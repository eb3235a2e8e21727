package app.api.client.impl;

/**
 * Passes background changes on to the ApiManager's handler instead of handling them on the caller's
 * thread.
 */
public final class ClientStateListener implements BackgroundDetector.BackgroundStateListener {
   public final GoogleApiManager client;

   public ClientStateListener(GoogleApiManager client) {
      this.client = client;
   }

   @Override
   public final void onBackgroundStateChanged(boolean inBackground) {
      // Sent as message 1 with the new value boxed as a Boolean.
      GoogleApiManager.getHandler(this.client).sendMessage(GoogleApiManager.getHandler(this.client).obtainMessage(1, Boolean.valueOf(inBackground)));
   }
}
