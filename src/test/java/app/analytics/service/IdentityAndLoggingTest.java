/*
 * Exercises DeviceInfo, AppIdentityCollector and ServiceLogger under Robolectric and reads log
 * output back through ShadowLog. DeviceInfo caches its GMS and account answers, so the tests
 * change the environment and check that only a fresh instance or resetAccountCache sees the
 * change. AppIdentityCollector reads the version, installer, safelisted events and collection
 * switch from a mutated package info. ServiceLogger writes some messages to logcat and records
 * others, masked, in a timed preference that is read back once its interval has passed.
 */
package app.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IdentityAndLoggingTest {
    /**
     * Keeps only messages at the given priority under the AppMeasurement tag, in log order.
     */
    static List<String> logged(int priority) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMeasurement")) {
            if (item.type == priority) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void deviceFactsAndTheCachedAccountCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeasurementManager manager = Worker.start(null);
        DeviceInfo device = new DeviceInfo(manager);
        device.initialize();
        assertEquals("en-us", device.getLocale());
        Calendar now = Calendar.getInstance();
        // The expected value is the zone offset plus the daylight offset in milliseconds, divided
        // by 60000; for example, 19800000 ms gives 330 minutes.
        assertEquals((now.get(Calendar.ZONE_OFFSET) + now.get(Calendar.DST_OFFSET)) / 60000, device.getTimezoneOffsetMinutes());

        assertFalse(device.isGmsInstalled(app));
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.applicationInfo = new ApplicationInfo();
        gms.applicationInfo.packageName = gms.packageName;
        shadowOf(app.getPackageManager()).installPackage(gms);
        // The first answer was cached on this instance, so installing the package afterwards
        // changes nothing for it.
        assertFalse("cached", device.isGmsInstalled(app));
        assertTrue(new DeviceInfo(manager).isGmsInstalled(app));

        assertFalse("no GET_ACCOUNTS", Worker.run(manager, device::hasDasherOrUnicornAccount));
        shadowOf(app).grantPermissions("android.permission.GET_ACCOUNTS");
        Account account = new Account("someone@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        shadowOf(AccountManager.get(app)).setFeatures(account, new String[]{"service_uca"});
        // Even with the permission granted and an account with the feature added, the false cached
        // by the earlier call is still returned.
        assertFalse("the answer is kept for a day", Worker.run(manager, device::hasDasherOrUnicornAccount));
        Worker.run(manager, () -> {
            device.resetAccountCache();
            return null;
        });
        // After resetAccountCache the check runs again and finds the account.
        assertTrue(Worker.run(manager, device::hasDasherOrUnicornAccount));
        assertTrue(Worker.run(manager, device::getLastAccountCheckTime) > 0);
    }

    @Test
    public void appIdentityComesFromThePackageManagerAndManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.5";
        info.versionCode = 25;
        info.applicationInfo.metaData = new Bundle();
        // The metadata holds a resource id; the collector reads the array behind it, here the four
        // labels asserted below.
        info.applicationInfo.metaData.putInt("analytics.safelisted_events", android.R.array.emailAddressTypes);
        info.applicationInfo.metaData.putBoolean("firebase_analytics_collection_enabled", false);
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        MeasurementManager manager = Worker.start(null);
        // Only the safelisted-events flag answers true; every other config lookup gets null.
        manager.appConfig.lookup = (packageName, key) -> key.equals(Flags.SAFELISTED_EVENTS_ENABLED.key) ? "true" : null;

        AppIdentityCollector identity = new AppIdentityCollector(manager, 0L);
        identity.initializeComponent();
        assertEquals(app.getPackageName(), identity.appId);
        // An installer name is set, yet the collector is expected to report an empty string.
        assertEquals("", identity.installerPackageName);
        assertEquals("2.5", identity.versionName);
        assertEquals(25, identity.getVersionCode());
        assertEquals(List.of("Home", "Work", "Other", "Custom"), identity.safelistedEvents);
        // The manifest's false for firebase_analytics_collection_enabled yields 0.
        assertEquals("the manifest turns collection off", 0, identity.getMeasurementEnabled());
        // With no google_app_id string resource, an error with status 10 is logged.
        assertTrue(logged(Log.ERROR).contains("GoogleService failed to initialize, status: 10, Missing google_app_id string resource"));

        // Pointing the metadata at a different system array makes a new collector keep no list at
        // all.
        info.applicationInfo.metaData.putInt("analytics.safelisted_events", android.R.array.phoneTypes);
        AppIdentityCollector invalid = new AppIdentityCollector(manager, 0L);
        invalid.initializeComponent();
        assertNull("one invalid name drops the list", invalid.safelistedEvents);
    }

    @Test
    public void loggersWriteToLogcatAndRecordWarningsMasked() throws Exception {
        MeasurementManager manager = Worker.start(null);
        ServiceLogger logger = manager.getLogger();
        logger.warnLogger.log("Upload failed. code", 12345L);
        // The bypass logger writes to logcat but is not among the recorded messages.
        logger.warnBypassLogger.log("Not recorded", 1L);
        // The sampled error logger records the message without writing it to logcat at ERROR
        // level.
        logger.errorSampledLogger.log("Recorded only", new IllegalStateException("secret"));
        assertTrue(logged(Log.WARN).containsAll(List.of("Upload failed. code: 12345", "Not recorded: 1")));
        assertFalse(logged(Log.ERROR).toString().contains("Recorded only"));

        TimedPreference timed = manager.getPreferences().timedPreference;
        String recorded = Worker.run(manager, () -> {
            // Moving the interval start back by one and a half intervals makes the current
            // interval count as over, so getPreferenceValue returns the recorded text.
            PreferenceStore.getSharedPreferences(timed.store).edit().putLong(timed.startKey, System.currentTimeMillis() - 3 * timed.intervalMillis / 2).apply();
            return logger.getPreferenceValue();
        });
        // The value starts with the count, 3, followed by the last recorded message; the
        // exception's own message is masked out.
        assertTrue("startup's error, the warning and the sampled error, masked: " + recorded, recorded.startsWith("3:Recorded only: java.lang.IllegalStateException: "));
        assertFalse(recorded.contains("secret"));
        // Reading the value started a new interval, so an immediate second read finds nothing.
        assertNull("a new interval has started", Worker.run(manager, logger::getPreferenceValue));

        // With masking on, the long -250 appears as the range -100...-999 while 42 and true appear
        // unchanged; the prefix a is followed by a colon.
        assertEquals("a: -100...-999, 42, true", ServiceLogger.formatMessage(true, "a", -250L, 42, true));
        // A null prefix adds nothing, and null arguments are skipped.
        assertEquals("7, x", ServiceLogger.formatMessage(false, null, 7, null, "x"));
        // A masked string becomes "-" unless it is wrapped with wrapRaw, which keeps its text.
        assertEquals("-", ServiceLogger.formatValue(true, "secret"));
        assertEquals("shown", ServiceLogger.formatValue(true, ServiceLogger.wrapRaw("shown")));
    }
}
