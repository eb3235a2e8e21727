/*
 * Static checks on the Google Play services package through PackageManager. They cover whether the
 * package's resources can be loaded, its install, version and enabled status, whether an installer
 * session is adding it, and which codes a user can act on. No state is shared except an
 * unused-here notification flag.
 */
package app.availability;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Static core of the availability check: reads the Google Play services package entry.
 * Status codes: 0 present, 1 missing, 2 too old, 3 disabled, 18 updating.
 */
public class PlayServicesCore {
    public static final AtomicBoolean availabilityNotificationCanceled = new AtomicBoolean();

    /** The resources of the Google Play services package, or null when it is not installed. */
    public static Resources getServicesResources(Context context) {
        try {
            // NameNotFoundException means the package is missing, so null stands for that case.
            return context.getPackageManager().getResourcesForApplication("com.google.android.gms");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 1 when the package is missing, 2 when older than {@code minVersion}, 3 when disabled, else 0. */
    public static int getAvailabilityStatus(Context context, int minVersion) {
        PackageInfo info;
        try {
            // Flags 0 is enough, since only versionCode and applicationInfo are read.
            info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
        // Lower than the minimum gives 2 before the enabled check, so an old, disabled package
        // reports 2.
        if (info.versionCode < minVersion) {
            return 2;
        }
        // Missing applicationInfo counts as enabled.
        return info.applicationInfo != null && !info.applicationInfo.enabled ? 3 : 0;
    }

    /** True for status 18, or for a missing package that an install session is installing. */
    public static boolean isUpdating(Context context, int errorCode) {
        if (errorCode == 18) {
            return true;
        }
        if (errorCode == 1) {
            // Any installer session for the package counts, whatever its progress. Other codes
            // never query the installer.
            for (PackageInstaller.SessionInfo session : context.getPackageManager().getPackageInstaller().getAllSessions()) {
                if ("com.google.android.gms".equals(session.getAppPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The statuses a user can resolve: those with a resolution intent. */
    public static boolean isUserRecoverableError(int errorCode) {
        // Exactly codes 1, 2 and 3. Code 18 is not included.
        return errorCode == 1 || errorCode == 2 || errorCode == 3;
    }

    /** The status for the library's own client version, without the update check. */
    public static int getErrorCode(Context context) {
        // Uses the fixed minimum shown, and unlike isUpdating never looks at install sessions.
        return getAvailabilityStatus(context, 12451000);
    }
}
