package app.api.client.impl;

/**
 * Passes auth changes on to the ApiManager's handler instead of handling them on the caller's
 * thread.
 */
public final class ClientStateListener implements AuthMonitor.AuthChangeListener {
   public final ApiManager client;

   public ClientStateListener(ApiManager client) {
      this.client = client;
   }

   @Override
   public final void onAuthChanged(boolean state) {
      // Sent as message 1 with the new value boxed as a Boolean.
      ApiManager.registerApi(this.client).sendMessage(ApiManager.registerApi(this.client).obtainMessage(1, Boolean.valueOf(state)));
   }
}
