/*
 * Contract for driving a client connection: queue calls, connect with or without blocking, clean
 * up, retry, report whether connected, and dump diagnostics. ConnectionManager implements it.
 */
package app.api.client.impl;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import app.availability.ConnectionResult;
import api.client.Api;
import api.client.Result;

public interface ConnectionController {
   <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T call);

   ConnectionResult blockingConnect(long timeout, TimeUnit unit);

   void cleanup();

   void connect();

   void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

   boolean isConnected();

   void retryConnection();
}
