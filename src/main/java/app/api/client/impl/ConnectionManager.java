/*
 * Drives a client connection as a state machine. The manager forwards each connect, enqueue and
 * client callback to the ConnectionState held in state. Client callbacks take the shared lock
 * before they reach the state. setFailureResult swaps in a new DisconnectedState under that lock
 * and wakes threads waiting on condition. blockingConnect waits on condition while the state is a
 * ConnectingController, so the wait ends early only when condition is signalled.
 */
package app.api.client.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;
import api.client.Api;
import api.client.Result;
import app.lib.platform.services.common.internal.ClientDumper;
import app.common.internal.service.ClientSettings;
import app.sdk.play.services.signin.SignInClient;
import app.sdk.play.services.signin.SignInOptions;

public final class ConnectionManager implements ConnectionController, StepCallbacks {
   public final Context context;
   public final ApiClientImpl apiClient;
   public final Condition condition;
   public final ServicesAvailability availability;
   public final Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder;
   public final Map<Api.ClientKey<?>, Api.Client> clients;
   /**
    * Last failure stored by setFailureResult. blockingConnect returns it when the wait ends
    * outside ConnectedState; if it is null, code 13 is returned instead.
    */
   public ConnectionResult failureResult = null;
   public final Lock lock;
   public final Map<Api<?>, Boolean> apiEnabled;
   public final ConnectionListener listener;
   /**
    * Volatile because connect, enqueue and isConnected read it without taking the lock.
    */
   public volatile ConnectionState state;
   public final ClientSettings settings;
   public final ManagerHandler handler;
   /**
    * Per-client results. cleanup clears them only when the current state allows it.
    */
   public final Map<Api.ClientKey<?>, ConnectionResult> pendingResults = new HashMap<>();
   public int pendingCount;

   public ConnectionManager(Context context, ApiClientImpl apiClient, Lock lock, Looper looper, ServicesAvailability availability, Map<Api.ClientKey<?>, Api.Client> clients, ClientSettings settings, Map<Api<?>, Boolean> apiEnabled, Api.ClientBuilder<? extends SignInClient, SignInOptions> clientBuilder, ArrayList<DelegatingCallbacks> callbacks, ConnectionListener listener) {
      super();
      this.context = context;
      this.lock = lock;
      this.availability = availability;
      this.clients = clients;
      this.settings = settings;
      this.apiEnabled = apiEnabled;
      this.clientBuilder = clientBuilder;
      this.apiClient = apiClient;
      this.listener = listener;
      // Every callback in the list is pointed at this manager, so its step calls land on the
      // lock-guarded methods below.
      int count = callbacks.size();

      for(int index = 0; index < count; ++index) {
         DelegatingCallbacks callback = callbacks.get(index);
         callback.callbacks = this;
      }

      this.handler = new ManagerHandler(this, looper);
      // The condition belongs to the shared lock, so waiting on it and signalling it both require
      // that lock to be held.
      this.condition = lock.newCondition();
      // The first state is created without calling begin, unlike in setFailureResult.
      this.state = new DisconnectedState(this);
   }

   @Override
   public final ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
      this.state.connect();

      // Waits while connecting, until the state changes or the timeout runs out
      long remaining = unit.toNanos(timeout);
      while (this.state instanceof ConnectingController) {
         try {
            // Once the time budget is used up, the manager cleans up and returns code 14. For
            // example, a timeout of 0 cleans up at once if the state is still connecting.
            if (remaining <= 0L) {
               this.cleanup();
               return new ConnectionResult(14, null, null);
            }
            // awaitNanos returns the nanoseconds left, so early wake-ups keep counting down the
            // same budget. A 5 s budget woken at 2 s leaves about 3 s.
            remaining = this.condition.awaitNanos(remaining);
         } catch (InterruptedException e) {
            // The interrupt flag is restored before returning code 15, so callers can still see
            // it.
            Thread.currentThread().interrupt();
            return new ConnectionResult(15, null, null);
         }
      }

      // Leaving the loop in any other state returns the stored failure, or code 13 when none is
      // stored.
      if (this.state instanceof ConnectedState) {
         return ConnectionResult.RESULT_SUCCESS;
      } else {
         ConnectionResult result = this.failureResult;
         return result != null ? result : new ConnectionResult(13, null, null);
      }
   }

   @Override
   public final void retryConnection() {
      // Acts only when connected with connectScheduled set. It clears the flag and drops the
      // client's unconsumed calls. If pending transforms exist, it sets the flag again and
      // notifies each listener; otherwise it resets to disconnected through
      // setFailureResult(null).
      if (this.state instanceof ConnectedState) {
         ConnectedState connected = (ConnectedState)this.state;
         if (connected.connectScheduled) {
            connected.connectScheduled = false;
            connected.manager.apiClient.unconsumedApiCalls.clear();
            if (!connected.connectScheduled) {
               if (connected.manager.apiClient.hasPendingTransforms()) {
                  connected.connectScheduled = true;
                  Iterator iterator = connected.manager.apiClient.pendingTransforms.iterator();

                  while(iterator.hasNext()) {
                     ((PendingListener)iterator.next()).onComplete();
                  }
               } else {
                  connected.manager.setFailureResult(null);
               }
            }
         }
      }

   }

   @Override
   public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
      // Client output is indented two spaces past prefix. String.valueOf turns a null prefix into
      // the text null.
      String innerPrefix = String.valueOf(prefix).concat("  ");
      writer.append(prefix).append("mState=").println(this.state);
      Iterator<Api<?>> iterator = this.apiEnabled.keySet().iterator();

      while(iterator.hasNext()) {
         Api<?> api = iterator.next();
         // Each enabled API prints its name, then its client's own dump. A client that is not a
         // ClientDumper fails the cast here.
         writer.append(prefix).append(api.name).println(":");
         ((ClientDumper)this.clients.get(api.getClientKey())).dump(innerPrefix, fd, writer, args);
      }

   }

   @Override
   public final <A extends Api.AnyClient, T extends ApiCall<? extends Result, A>> T enqueue(T call) {
      // The call is prepared before the state sees it, whatever the state then does with it.
      call.prepare();
      return this.state.enqueue(call);
   }

   @Override
   public final void cleanup() {
      // canCleanup is always called, and its answer alone decides whether pendingResults is
      // cleared.
      if (this.state.canCleanup()) {
         this.pendingResults.clear();
      }
   }

   @Override
   public final void onConnectionSuspended(int cause) {
      // Client callbacks reach the state only under the shared lock, so they cannot interleave
      // with setFailureResult or a StateTask.
      this.lock.lock();

      try {
         this.state.onConnectionSuspended(cause);
      } finally {
         this.lock.unlock();
      }

   }

   public final void setFailureResult(ConnectionResult result) {
      this.lock.lock();

      try {
         // A null result resets to disconnected with no stored failure, so a blocked connect that
         // then leaves its loop reports code 13.
         this.failureResult = result;
         this.state = new DisconnectedState(this);
         // begin runs on the new state before any waiters wake, so they recheck a state that has
         // already started.
         this.state.begin();
         this.condition.signalAll();
      } finally {
         this.lock.unlock();
      }

   }

   @Override
   public final void onConnectionResult(ConnectionResult result, Api<?> api, boolean flag) {
      this.lock.lock();

      try {
         // The failure for one API is handed to the state together with its flag; the manager
         // keeps no record of it here.
         this.state.onFailure(result, api, flag);
      } finally {
         this.lock.unlock();
      }

   }

   @Override
   public final void onConnected(Bundle bundle) {
      this.lock.lock();

      try {
         this.state.onConnected(bundle);
      } finally {
         this.lock.unlock();
      }

   }

   @Override
   public final void connect() {
      // Unlike the callbacks, connect does not take the lock before calling the state.
      this.state.connect();
   }

   @Override
   public final boolean isConnected() {
      // Connected means the current state is a ConnectedState. No other check is made.
      return this.state instanceof ConnectedState;
   }
}
