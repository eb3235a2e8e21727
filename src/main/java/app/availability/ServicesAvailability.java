package app.availability;

import app.common.internal.service.IntentFactory;

import support.util.ParcelHelper;

import app.common.packages.PackageInfoUtil;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Checks the availability of Google Play Services and builds intents that
 * lead the user to resolve availability errors.
 */
public class ServicesAvailability {

    /**
     * Shared instance; the class keeps no instance state, so one object serves every caller.
     */
    public static final ServicesAvailability instance = new ServicesAvailability();

    /**
     * Cancels the availability notification, at most once per process.
     *
     * @param context
     *      The Context used to reach the NotificationManager.
     */
    public void cancelNotification(Context context) {
        // getAndSet makes checking and marking one atomic step, so only the first caller across
        // threads tries to cancel. The flag stays set even if the cancel throws.
        if (!PlayServicesCore.availabilityNotificationCanceled.getAndSet(true)) {
            try {
                // "notification" is the value of Context.NOTIFICATION_SERVICE.
                NotificationManager notificationManager = (NotificationManager)context.getSystemService("notification");
                if (notificationManager != null) {
                    notificationManager.cancel(10436);
                }
            } catch (SecurityException e) { } // Suppress
        }
    }

    /**
     * Returns an Intent that attempts to resolve the given error code, or
     * {@code null} if the error code has no resolution.
     *
     * @param context The current Android context, may be {@code null}.
     * @param errorCode The error code, useful in deciding on resolution.
     * @param pkgName (optional) package name added to the tracking string of the intent.
     * @return An {@link Intent} to send the user to Google Play Services in
     *         order to attempt to resolve the failure.
     */
    public Intent getErrorResolutionIntent(Context context, int errorCode,
                                           String pkgName) {
        switch (errorCode) {
            case 1:
            case 2:
                // On restricted devices the default intent is returned before any tracking string
                // is built.
                if (context != null && ParcelHelper.isRestrictedDevice(context)) {
                    return IntentFactory.createDefaultIntent();
                }
                // The tracking string has the form
                // "gcore_12451000-<pkgName>-<callerPackage>-<callerVersionCode>". Missing parts
                // leave their field empty, so a null context with no pkgName gives
                // "gcore_12451000---".
                StringBuilder sb = new StringBuilder();
                sb.append("gcore_");
                sb.append(12451000);
                sb.append("-");
                if (!TextUtils.isEmpty(pkgName)) {
                    sb.append(pkgName);
                }
                sb.append("-");
                if (context != null) {
                    sb.append(context.getPackageName());
                }
                sb.append("-");
                if (context != null) {
                    try {
                        // If the caller's own package is not found, the version field stays empty
                        // instead of failing the call.
                        sb.append(PackageInfoUtil.from(context).getPackageInfo(context.getPackageName(), 0).versionCode);
                    } catch (PackageManager.NameNotFoundException e) {
                        // Nothing
                    }
                }
                return IntentFactory.createStoreIntent("com.google.android.gms", sb.toString());
            // This case opens the details page and carries no tracking string.
            case 3:
                return IntentFactory.createDetailsIntent("com.google.android.gms");
            default:
                return null;
        }
    }

    /**
     * Returns the availability status of Google Play Services, checked
     * against the client version 12451000.
     *
     * @param context The current Android context.
     * @return The availability status code.
     */
    public int checkAvailability(Context context) {
        return checkAvailability(context, 12451000);
    }

    /**
     * Returns the availability status for {@code minClientVersion}; the status
     * is reported as 18 while Google Play Services may be updating.
     */
    public int checkAvailability(Context context, int minClientVersion) {
        int errorCode = PlayServicesCore.getAvailabilityStatus(context, minClientVersion);
        // Any status is reported as 18 while an update may be running, so callers need not check
        // isUpdating themselves.
        return PlayServicesCore.isUpdating(context, errorCode) ? 18 : errorCode;
    }

    /**
     * Returns a {@link PendingIntent} that can be used to launch the error
     * resolution for a {@code errorCode}. Returns {@code null} if no resolution is available.
     */
    public PendingIntent getErrorPendingIntent(Context context, int errorCode,
                                               int requestCode, String pkg) {
        Intent intent = getErrorResolutionIntent(context, errorCode, pkg);
        // An error code with no resolution yields no PendingIntent.
        if (intent == null) {
            return null;
        } else {
            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with the same request code and
            // intent, and replaces its extras with this intent's extras.
            return PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * Returns {@code true} if the error code indicates that the user can fix the problem.
     */
    public boolean isUserRecoverableError(int errorCode) {
        return PlayServicesCore.isUserRecoverableError(errorCode);
    }

    public int getErrorCode(Context context) {
        return PlayServicesCore.getErrorCode(context);
    }

    /**
     * Returns true if Google Play Services may be updating for the given error code.
     */
    public boolean isUpdating(Context context, int errorCode) {
        return PlayServicesCore.isUpdating(context, errorCode);
    }
}
