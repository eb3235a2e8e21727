/*
 * Receives how a connection ended: success with a bundle, failure with a result, or loss with a
 * cause and flag.
 */
package app.api.client.impl;

import android.os.Bundle;

import app.availability.ConnectionResult;

public interface ConnectionListener {
   void onConnected(Bundle bundle);

   void onConnectionFailed(ConnectionResult result);

   void onConnectionLost(int cause, boolean flag);
}
