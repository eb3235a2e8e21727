/*
 * Holds one shared pool of two worker threads, each named GAC_Executor, created once when the
 * class loads.
 */
package app.api.client.impl;

import java.util.concurrent.ExecutorService;

import java.util.concurrent.Executors;

public final class ClientExecutors {
   public static final ExecutorService executor;

   static {
      executor = Executors.newFixedThreadPool(2, runnable -> new Thread(runnable, "GAC_Executor"));
   }
}
