/*
 * Receives a broadcast Intent with its Context and exposes the receiver's PendingResult for that
 * delivery.
 */
package app.analytics.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface IntentHandler {
    void handleIntent(Context context, Intent intent);

    BroadcastReceiver.PendingResult getPendingResult();
}
