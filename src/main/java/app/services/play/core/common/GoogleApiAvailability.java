/*
 * Extends the availability checks with a fixed text for error codes, a notification that opens an
 * error's resolution, and a one-shot package receiver that reruns a client task once the Play
 * services package is installed. One shared instance serves all callers.
 */
package app.services.play.core.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.api.client.impl.ClientTask;
import app.availability.ConnectionResult;
import app.availability.ServicesAvailability;

/**
 * ServicesAvailability plus what the API manager and client need: error names, the error
 * notification and a receiver for updates of the Play services package.
 */
public class GoogleApiAvailability extends ServicesAvailability {
    public static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public String getErrorString(int errorCode) {
        // For example code 2 gives "ERROR_CODE_2".
        return "ERROR_CODE_" + errorCode;
    }

    /** Posts the error notification (id 10436) when the result or its code has a resolution. */
    public boolean showErrorNotification(Context context, ConnectionResult result, int requestCode) {
        // The result's own resolution is preferred, otherwise one is asked for by error code; a
        // null intent means nothing is posted and false is returned.
        PendingIntent intent = result.hasResolution() ? result.resolution : getErrorPendingIntent(context, result.errorCode, requestCode, null);
        if (intent == null) {
            return false;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created on every call; Android keeps an existing channel with the same id, so repeats
        // change nothing.
        manager.createNotificationChannel(new NotificationChannel("default", "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
        // The fixed id means a newer error notification replaces the previous one instead of
        // stacking.
        manager.notify(10436, new android.app.Notification.Builder(context, "default").setSmallIcon(android.R.drawable.stat_sys_warning).setContentTitle(getErrorString(result.errorCode)).setContentIntent(intent).build());
        return true;
    }

    /** Runs the task once when the Play services package is added or replaced. */
    public BroadcastReceiver registerReceiver(Context context, ClientTask task) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The scheme-specific part of that URI is the package name, so broadcasts for
                // other packages are ignored.
                if (intent.getData() != null && "com.google.android.gms".equals(intent.getData().getSchemeSpecificPart())) {
                    task.execute();
                    // Unregistering after the first match makes the task run only once.
                    c.unregisterReceiver(this);
                }
            }
        };
        context.registerReceiver(receiver, filter);
        // Returned so the caller can unregister it before any update arrives.
        return receiver;
    }
}
