package app.api.client.impl;

/**
 * Work tied to one manager state. It is dropped if the state has changed by the time it runs.
 */
public abstract class StateTask {
   public final ConnectionState state;

   public StateTask(ConnectionState state) {
      this.state = state;
   }

   /**
    * Runs with the manager's lock held.
    */
   public abstract void perform();

   // Runs the task only while the manager is still in the state it was created for
   public final void runIfCurrent(ConnectionManager manager) {
      manager.lock.lock();

      try {
         if (manager.state != this.state) {
            return;
         }

         this.perform();
      } finally {
         manager.lock.unlock();
      }

   }
}
