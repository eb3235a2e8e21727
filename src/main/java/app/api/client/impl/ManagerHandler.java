/*
 * Handler on the manager's looper. Id 1 runs a StateTask only if the manager is still in that
 * task's state, id 2 rethrows the RuntimeException it carries, and other ids are only logged.
 */
package app.api.client.impl;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import android.os.Handler;

public final class ManagerHandler extends Handler {
   public final ConnectionManager manager;

   public ManagerHandler(ConnectionManager manager, Looper looper) {
      super(looper);
      this.manager = manager;
   }

   @Override
   public final void handleMessage(Message message) {
      int what = message.what;
      StringBuilder builder;
      switch(what) {
      case 1:
         ((StateTask)message.obj).runIfCurrent(this.manager);
         return;
      case 2:
         // The exception escapes handleMessage, so it is raised on the looper thread, not on the
         // thread that posted it.
         throw (RuntimeException)message.obj;
      default:
         builder = new StringBuilder(31);
         builder.append("Unknown message id: ");
         builder.append(what);
         Log.w("GACStateManager", builder.toString());
      }
   }
}
