/*
 * Drives ServicesAvailability and GoogleApiAvailability against Robolectric's package manager,
 * notification manager, package installer and user manager. installServices writes a package entry
 * for the services package with a chosen version and enabled flag. Tests change that entry step by
 * step, then check availability codes, resolution intents, pending intents and notifications.
 */
package app.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Process;
import android.os.UserManager;
import android.provider.Settings;

import app.services.play.core.common.GoogleApiAvailability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesAvailabilityTest {
    final Application context = RuntimeEnvironment.getApplication();
    /**
     * The shared singleton, so any state it holds persists between tests in the same process.
     */
    final ServicesAvailability availability = ServicesAvailability.instance;

    /** Installs the Google Play services package entry. */
    public static void installServices(Context context, int versionCode, boolean enabled) {
        // The first test relies on a later install replacing the earlier entry, so the same
        // package moves through old, disabled and present.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void checksServicesAbsentTooOldDisabledPresentAndBuildsResolutions() throws Exception {
        // No services package is installed yet, so the check returns 1. The store resolution
        // carries both the caller's package and the app's own version code.
        assertEquals(1, availability.checkAvailability(context, 12451000));
        Intent store = availability.getErrorResolutionIntent(context, 1, "my.pkg");
        int ownVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        assertEquals("market://details?id=com.google.android.gms&referrer=gcore_12451000-my.pkg-com.velnero.cleaner-" + ownVersion, store.getDataString());
        assertTrue(availability.isUserRecoverableError(1));

        // Installing one version below the required one gives code 2.
        installServices(context, 12450999, true);
        assertEquals(2, availability.checkAvailability(context, 12451000));
        // The right version but disabled gives code 3, here through the overload that takes no
        // required version.
        installServices(context, 12451000, false);
        assertEquals(3, availability.checkAvailability(context));
        // The pending intent for code 3 opens the services app details screen and keeps request
        // code 9.
        PendingIntent details = availability.getErrorPendingIntent(context, 3, 9, null);
        Intent detailsIntent = shadowOf(details).getSavedIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detailsIntent.getAction());
        assertEquals("package:com.google.android.gms", detailsIntent.getDataString());
        assertEquals(9, shadowOf(details).getRequestCode());

        installServices(context, 12451000, true);
        // Present and enabled gives 0, which has no resolution intent; code 8 gives no pending
        // intent either.
        assertEquals(0, availability.checkAvailability(context, 12451000));
        assertFalse(availability.isUserRecoverableError(0));
        assertNull(availability.getErrorResolutionIntent(context, 0, null));
        assertNull(availability.getErrorPendingIntent(context, 8, 9, null));
    }

    @Test
    public void postsTheErrorNotificationAndCancelsItOncePerProcess() {
        // The flag is reset so that a cancel done by an earlier test in this process does not
        // block the cancel here.
        PlayServicesCore.availabilityNotificationCanceled.set(false);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        GoogleApiAvailability google = GoogleApiAvailability.instance;
        // Code 8 posts no notification, while code 2 posts one and creates the default channel.
        assertFalse(google.showErrorNotification(context, new ConnectionResult(8, null, null), 4));
        assertTrue(google.showErrorNotification(context, new ConnectionResult(2, null, null), 4));
        assertNotNull(manager.getNotificationChannel("default"));
        // The notification's content intent targets the store app package.
        Intent store = shadowOf(shadowOf(manager).getNotification(10436).contentIntent).getSavedIntent();
        assertEquals("com.android.vending", store.getPackage());
        // The first cancel removes the notification.
        google.cancelNotification(context);
        assertEquals(0, shadowOf(manager).size());
        // After the notification is posted again, a second cancel leaves it in place, so the
        // cancel takes effect only once per process.
        google.showErrorNotification(context, new ConnectionResult(2, null, null), 4);
        google.cancelNotification(context);
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void reportsUpdatingWhileAnInstallSessionInstallsServices() throws Exception {
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        params.setAppPackageName("com.google.android.gms");
        // Only an open session naming the services package is needed: the check then returns 18,
        // and isUpdating reports true.
        context.getPackageManager().getPackageInstaller().createSession(params);
        assertEquals(18, availability.checkAvailability(context, 12451000));
        assertTrue(availability.isUpdating(context, 1));
    }

    @Test
    public void sendsRestrictedUsersToSettingsInsteadOfTheStore() {
        // With DISALLOW_INSTALL_APPS set for this user, code 2 resolves to the application
        // settings screen instead of the store.
        shadowOf(context.getSystemService(UserManager.class)).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_INSTALL_APPS, true);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, availability.getErrorResolutionIntent(context, 2, "my.pkg").getAction());
    }
}
