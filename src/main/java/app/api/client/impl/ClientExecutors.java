package app.api.client.impl;

import java.util.concurrent.ExecutorService;

import app.lib.platform.services.base.os.ExecutorFactory;
import app.lib.platform.services.common.util.concurrent.NamedThreadFactory;

/**
 * Executor shared by every caller, created when the class first loads.
 */
public final class ClientExecutors {
   public static final ExecutorService executor;

   static {
      // Its threads are named "GAC_Executor".
      executor = ExecutorFactory.INSTANCE.newExecutor(2, new NamedThreadFactory("GAC_Executor"), 9);
   }
}
