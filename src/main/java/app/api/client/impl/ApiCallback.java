/*
 * Base for callbacks that deliver a result, a status, an exception or a flagged registry call. Its
 * static helper turns a RemoteException into a Status with code 8, adding a prefix when the
 * exception is a TransactionTooLargeException.
 */
package app.api.client.impl;

import android.os.DeadObjectException;
import android.os.RemoteException;
import android.os.TransactionTooLargeException;

import com.google.android.gms.common.api.Status;

public abstract class ApiCallback {
   public ApiCallback(int type) {
   }

   public static Status statusFromRemoteException(RemoteException exception) {
      StringBuilder builder = new StringBuilder();
      if (exception instanceof TransactionTooLargeException) {
         builder.append("TransactionTooLargeException: ");
      }

      // For a TransactionTooLargeException whose message is "x", the status text becomes
      // "TransactionTooLargeException: x". A null message is appended as the text null.
      builder.append(exception.getLocalizedMessage());
      return new Status(8, builder.toString());
   }

   public abstract void deliverException(RuntimeException exception);

   public abstract void deliverResult(GoogleApiManager.ApiClientConnection<?> connection) throws DeadObjectException;

   public abstract void deliverStatus(Status status);

   public abstract void deliverWithFlag(PendingResultRegistry registry, boolean flag);
}
