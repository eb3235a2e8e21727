/*
 * Base for a unit of work run through its single execute method, as WeakClientTask does.
 */
package app.api.client.impl;

public abstract class ClientTask {
   public abstract void execute();
}
