/*
 * Task that resumes a pending ApiClientImpl through a weak reference, so a queued task does not
 * keep the client alive. Once the client has been collected, execute does nothing.
 */
package app.api.client.impl;

import java.lang.ref.WeakReference;

public final class WeakClientTask extends ClientTask {
   public WeakReference<ApiClientImpl> clientRef;

   public WeakClientTask(ApiClientImpl client) {
      this.clientRef = new WeakReference<>(client);
   }

   @Override
   public final void execute() {
      ApiClientImpl client = this.clientRef.get();
      if (client != null) {
         ApiClientImpl.resumeIfPending(client);
      }

   }
}
