/*
 * Drives each screen of the app through Robolectric as the launcher starts it. The shadow package
 * manager holds a user app and a system app installed in setUp. Screens load their lists on
 * background threads and post the results to the main looper. runUntil therefore alternates
 * sleeping and idling until a condition holds. RecordStore.instance and LockService.allowed are
 * static and are reset before each test, so locked apps and the last unlocked package never carry
 * over from one test to the next.
 */
package com.velnero.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.core.main.bean.AppInfo;
import app.core.ui.PackageSizeObserver;
import app.db.store.RecordStore;
import app.ui.adapter.LockItemAdapter;
import base.util.AppUtils;

import com.velnero.cleaner.activity.ElectActivity;
import com.velnero.cleaner.activity.EnterPassActivity;
import com.velnero.cleaner.activity.ShezhiActivity;
import com.velnero.cleaner.fragment.AppinfoFragement;
import com.velnero.cleaner.fragment.NoLockFragement;
import com.velnero.cleaner.fragment.SdAppinfoFragement;
import com.velnero.cleaner.fragment.YesLockFragement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** One test per job of the app, each started as the launcher starts its screen. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Package names for the fake installed apps; the label of HELD can be made to block loader
     * threads.
     */
    static final String NOTES = "com.example.notes";
    static final String SYSTEM = "com.example.phone";
    static final String MAIL = "com.example.mail";
    static final String HELD = "com.example.held";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // With the instance cleared, the next getInstance builds a fresh store.
        RecordStore.instance = null;
        // The prompt sets this to the package it lets through; tests read it to see which app was
        // unlocked.
        LockService.allowed = null;
        install(NOTES, "Notes", 0);
        install(SYSTEM, "Phone", ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Installs a minimal package: the screens show nonLocalizedLabel as the app name, and
     * FLAG_SYSTEM puts the app on the system side of the app manager.
     */
    void install(String pkg, CharSequence label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * An app whose label a loader thread gets only once the returned latch is opened (the main thread gets it at once).
     * The package manager stays locked while it waits: start no other screen then.
     */
    CountDownLatch installHeldApp() {
        // The test thread is captured here, so the label's toString blocks only threads other than
        // this one.
        CountDownLatch open = new CountDownLatch(1);
        Thread main = Thread.currentThread();
        install(HELD, new CharSequence() {
            public int length() { return 4; }
            public char charAt(int i) { return "Held".charAt(i); }
            public CharSequence subSequence(int start, int end) { return "Held".subSequence(start, end); }
            public String toString() {
                try {
                    if (Thread.currentThread() != main) open.await();
                } catch (InterruptedException e) {
                    // toString cannot throw a checked exception, so the interruption is wrapped.
                    throw new RuntimeException(e);
                }
                return "Held";
            }
        }, 0);
        return open;
    }

    /** Runs the main looper while the screen's threads work, until the condition holds (at most 20 s). */
    static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 100 ms make the 20 s limit; each round idles the looper so that results
        // the threads posted are handled.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more after the loop, so running out of rounds fails with
        // "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) names.add(app.packageName);
        return names;
    }

    @Test
    public void junkScanListsEveryAppThenCleans() throws Exception {
        // setup runs the screen up to resumed, which starts the scan.
        CacheActivity activity = Robolectric.buildActivity(CacheActivity.class).setup().get();
        int apps = app.getPackageManager().getInstalledPackages(0).size();
        // The scan is done when the summary shows "0 B" found; no package has reported a cache
        // size yet.
        runUntil(() -> activity.calen.getText().toString().equals(app.getString(R.string.cache_found, "0 B")));
        // One row for each installed package, including the test app's own.
        assertEquals(apps, activity.llAddTv.getChildCount());
        assertTrue(rowTexts(activity).containsAll(List.of("Notes", "Phone", "Cleaner")));
        // The percent text and the progress bar both end at the full count.
        assertEquals("100", activity.Ing.getText().toString());
        assertEquals(apps, activity.pbar.getProgress());

        // package sizes end at the hidden class name: what an observer reports is what the clean clears
        File junk = new File(activity.getCacheDir(), "junk");
        // A file in the app's own cache directory; the clean must delete it.
        assertTrue(junk.createNewFile());
        PackageStats stats = new PackageStats(activity.getPackageName());
        stats.cacheSize = 2048;
        // Reports 2048 bytes of cache for the app's own package and 4096 for NOTES through the
        // same observer.
        new PackageSizeObserver(activity).onGetStatsCompleted(stats, true);
        stats = new PackageStats(NOTES);
        stats.cacheSize = 4096;
        new PackageSizeObserver(activity).onGetStatsCompleted(stats, true);
        activity.btCale.performClick();
        assertFalse(junk.exists());
        // The cleaned text shows only the own package's 2048 bytes, not NOTES's 4096.
        assertEquals(app.getString(R.string.cache_cleaned, Formatter.formatFileSize(activity, 2048)), activity.calen.getText().toString());
        // Cleaning empties the row list.
        assertEquals(0, activity.llAddTv.getChildCount());

        activity.back.performClick();
        assertTrue(activity.isFinishing());
    }

    static List<String> rowTexts(CacheActivity activity) {
        List<String> texts = new ArrayList<>();
        // Each row of the list is a TextView holding an app's label.
        for (int i = 0; i < activity.llAddTv.getChildCount(); i++) texts.add(((TextView) activity.llAddTv.getChildAt(i)).getText().toString());
        return texts;
    }

    @Test
    public void memoryBoostEndsAtTheHiddenServiceName() {
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class);
        // The test expects setup to stop with a NullPointerException thrown directly in onCreate.
        NullPointerException e = assertThrows(NullPointerException.class, controller::setup);
        assertEquals("onCreate", e.getStackTrace()[0].getMethodName());
        // The click listeners were set before that point, so both buttons still have them.
        assertTrue(controller.get().btQingli.hasOnClickListeners());
        assertTrue(controller.get().back.hasOnClickListeners());
    }

    @Test
    public void virusScanEndsAtTheHiddenPermissionNames() {
        ActivityController<VirusActivity> controller = Robolectric.buildActivity(VirusActivity.class);
        // Setup ends with IllegalArgumentException before any row is added or appInfos is set.
        assertThrows(IllegalArgumentException.class, controller::setup);
        assertEquals(0, controller.get().llAddTv.getChildCount());
        assertNull(controller.get().appInfos);
    }

    @Test
    public void appManagerListsUserAndSystemAppsAndOpensTheirScreens() throws Exception {
        // Until the latch opens, the loaders block on HELD's label.
        CountDownLatch held = installHeldApp();
        appMangyActivity activity = Robolectric.buildActivity(appMangyActivity.class).setup().get();
        AppinfoFragement user = (AppinfoFragement) activity.fragments.get(0);
        SdAppinfoFragement system = (SdAppinfoFragement) activity.fragments.get(1);
        // the loaders hand their rows to the shown lists on the main thread, with their "loaded" messages
        held.countDown();
        // Only sleeps without idling, until both tabs have their loaded messages (12 and 15)
        // queued on the main looper.
        for (int i = 0; i < 200 && !(user.handler.hasMessages(12) && system.handler.hasMessages(15)); i++) Thread.sleep(100);
        // The lists are still empty: rows reach the shown lists only when the main thread handles
        // those messages.
        assertEquals(List.of(), user.appList);
        assertEquals(List.of(), system.appList);
        // Idling handles the messages, and each tab hides its progress bar when its list is in.
        runUntil(() -> user.progressBar.getVisibility() == View.GONE && system.sysProgressBar.getVisibility() == View.GONE);
        assertTrue(names(user.appList).contains(NOTES));
        assertFalse(names(user.appList).contains(SYSTEM));
        // Only the app flagged as system lands in the system tab.
        assertEquals(names(system.appList), List.of(SYSTEM));
        // The adapter shows every loaded user app.
        assertEquals(user.appList.size(), user.listItem.getAdapter().getCount());

        int notes = names(user.appList).indexOf(NOTES);
        // Tapping a user app starts an ACTION_DELETE intent for it, with a package: URI.
        user.listItem.performItemClick(null, notes, notes);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.fromParts("package", NOTES, null), uninstall.getData());
        // Tapping a system app opens its details in the system settings instead.
        system.listItem.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(SYSTEM, details.getData().getSchemeSpecificPart());
    }

    @Test
    public void appLockMovesAppsBetweenTabsAndKeepsThem() throws Exception {
        // Tab 0 lists the unlocked apps and tab 1 the locked ones.
        ActivityController<LockAppActivity> controller = Robolectric.buildActivity(LockAppActivity.class).setup();
        NoLockFragement unlockedTab = (NoLockFragement) controller.get().fragments.get(0);
        YesLockFragement lockedTab = (YesLockFragement) controller.get().fragments.get(1);
        runUntil(() -> lockedTab.listItem.getAdapter() != null);
        // The locked tab starts empty, because setUp cleared the store.
        assertEquals(0, lockedTab.listItem.getAdapter().getCount());
        // Locking NOTES writes it to the store, removes it from the unlocked list and adds a row
        // to the locked tab.
        toggle(unlockedTab.listItem, NOTES);
        assertEquals(List.of(NOTES), RecordStore.getInstance(app).loadNames());
        assertFalse(names(unlockedTab.unlockedApps).contains(NOTES));
        assertEquals(1, lockedTab.listItem.getAdapter().getCount());
        // The screen is ended completely before a new one starts.
        controller.pause().stop().destroy();

        // a new start reads the locked apps back from the database
        RecordStore.instance.close();
        // Closing and clearing the store makes the next screen read the locked apps back from the
        // database.
        RecordStore.instance = null;
        LockAppActivity again = Robolectric.buildActivity(LockAppActivity.class).setup().get();
        YesLockFragement lockedAgain = (YesLockFragement) again.fragments.get(1);
        runUntil(() -> lockedAgain.listItem.getAdapter() != null);
        assertEquals(List.of(NOTES), names(lockedAgain.adapter.apps));
        // Unlocking removes the package from the store and returns it to the unlocked tab's list.
        toggle(lockedAgain.listItem, NOTES);
        assertEquals(List.of(), RecordStore.getInstance(app).loadNames());
        assertTrue(names(NoLockFragement.getUnlockedApps((NoLockFragement) again.fragments.get(0))).contains(NOTES));
    }

    /** Taps the lock (or unlock) button of a package's row. */
    static void toggle(ListView list, String pkg) {
        // The position comes from the adapter's own apps list, so it matches the row order.
        LockItemAdapter adapter = (LockItemAdapter) list.getAdapter();
        int position = names(adapter.apps).indexOf(pkg);
        // A row view is built through getView, so the click runs the listener the adapter put on
        // the lock button.
        adapter.getView(position, null, list).findViewById(R.id.bt_lock).performClick();
    }

    @Test
    public void aListLoadedAfterItsScreenIsLeftIsDropped() throws Exception {
        ActivityController<LockAppActivity> lock = Robolectric.buildActivity(LockAppActivity.class).setup();
        NoLockFragement unlockedTab = (NoLockFragement) lock.get().fragments.get(0);
        ActivityController<appMangyActivity> manager = Robolectric.buildActivity(appMangyActivity.class).setup();
        AppinfoFragement user = (AppinfoFragement) manager.get().fragments.get(0);
        SdAppinfoFragement system = (SdAppinfoFragement) manager.get().fragments.get(1);
        // All three lists have loaded before either screen is ended.
        runUntil(() -> unlockedTab.adapter != null && user.progressBar.getVisibility() == View.GONE
                && system.sysProgressBar.getVisibility() == View.GONE);
        lock.pause().stop().destroy();
        manager.pause().stop().destroy();
        // what a loader that finishes after its screen is left sends: handling it would throw here
        unlockedTab.handler.sendEmptyMessage(0);
        // The same message codes the loaders send: 0 for the lock list, 12 and 15 for the app
        // manager tabs.
        user.handler.sendEmptyMessage(12);
        system.handler.sendEmptyMessage(15);
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy, handling those messages leaves the fragment with no view and throws
        // nothing.
        assertNull(user.getView());

        // a lock list loader still reading the apps when its screen is left goes on without the screen's context
        CountDownLatch held = installHeldApp();
        // This screen is ended while its loader is still blocked on HELD's label.
        ActivityController<LockAppActivity> left = Robolectric.buildActivity(LockAppActivity.class).setup();
        NoLockFragement loading = (NoLockFragement) left.get().fragments.get(0);
        left.pause().stop().destroy();
        held.countDown();
        // Once released, the loader still sets up the fragment's lock manager.
        runUntil(() -> NoLockFragement.getLockManager(loading) != null);
    }

    @Test
    public void lockServiceAsksForThePasswordOverEachLockedApp() throws Exception {
        ShezhiActivity settings = Robolectric.buildActivity(ShezhiActivity.class).setup().get();
        // The open button starts LockService.
        settings.findViewById(R.id.but_open).performClick();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), start.getComponent().getClassName());

        // Mail is installed here, and both Notes and Mail are locked before the service starts.
        install(MAIL, "Mail", 0);
        RecordStore.getInstance(app).add(NOTES);
        RecordStore.getInstance(app).add(MAIL);
        // The service gets the intent the settings screen sent, with flags 0 and start id 1.
        Robolectric.buildService(LockService.class, start).create().startCommand(0, 1);
        Intent unlockNotes = unlockAsked(NOTES);
        Intent unlockMail = unlockAsked(MAIL);
        // each start makes its own prompt, which shows and lets through the app that it was started for
        assertEquals(ActivityInfo.LAUNCH_MULTIPLE, app.getPackageManager().getActivityInfo(unlockMail.getComponent(), 0).launchMode);
        // A separate prompt is built for each intent, showing the label of its own package.
        for (Intent unlock : List.of(unlockNotes, unlockMail)) {
            EnterPassActivity prompt = Robolectric.buildActivity(EnterPassActivity.class, unlock).setup().get();
            assertEquals(unlock == unlockMail ? "Mail" : "Notes", prompt.appNameView.getText().toString());
            prompt.passwordInput.setText("1234");
            prompt.okButton.performClick();
            // 1234 is accepted, and the package named by the prompt's extra becomes the allowed
            // one.
            assertEquals(unlock.getStringExtra(AppUtils.decode("")), LockService.allowed);
        }

        // The close button stops the same service.
        settings.findViewById(R.id.but_colce).performClick();
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The locked app comes to the front: the service starts the unlock prompt for it. */
    Intent unlockAsked(String pkg) {
        // Clears earlier starts, so the next started activity is the prompt for this package.
        shadowOf(app).clearNextStartedActivities();
        // A resume event 500 ms old makes this package the one the service sees in front.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent()
                .setPackage(pkg).setTimeStamp(System.currentTimeMillis() - 500)
                .setEventType(UsageEvents.Event.ACTIVITY_RESUMED).build());
        // Advances the main looper by two seconds, so the service's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(EnterPassActivity.class.getName(), unlock.getComponent().getClassName());
        // The package travels in the extra under the key AppUtils.decode gives, as the prompt
        // reads it.
        assertEquals(pkg, unlock.getStringExtra(AppUtils.decode("")));
        return unlock;
    }

    @Test
    public void unlockTakesOnlyTheKeptPassword() {
        Intent intent = new Intent(app, EnterPassActivity.class).putExtra(AppUtils.decode(""), NOTES);
        EnterPassActivity first = Robolectric.buildActivity(EnterPassActivity.class, intent).setup().get();
        assertEquals("Notes", first.appNameView.getText().toString());
        // An empty password shows pass_empty and leaves the prompt open.
        first.okButton.performClick();
        assertEquals(app.getString(R.string.pass_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(first.isFinishing());
        first.passwordInput.setText("1234");
        first.okButton.performClick();
        // 1234 closes the prompt and lets NOTES through.
        assertTrue(first.isFinishing());
        assertEquals(NOTES, LockService.allowed);

        // Cleared so the wrong try below can be seen to leave it unset.
        LockService.allowed = null;
        EnterPassActivity second = Robolectric.buildActivity(EnterPassActivity.class, intent).setup().get();
        second.passwordInput.setText("9999");
        second.okButton.performClick();
        // A wrong password shows pass_wrong, keeps the prompt open and sets nothing.
        assertEquals(app.getString(R.string.pass_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(second.isFinishing());
        assertNull(LockService.allowed);
        second.passwordInput.setText("1234");
        second.okButton.performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void batteryScreenShowsTheBroadcastUntilClosed() {
        ActivityController<ElectActivity> controller = Robolectric.buildActivity(ElectActivity.class).setup();
        ElectActivity activity = controller.get();
        // the screen's filter action is a hidden string: the broadcast goes to that filter
        app.sendBroadcast(new Intent(AppUtils.decode("")).putExtra(BatteryManager.EXTRA_LEVEL, 90)
                .putExtra(BatteryManager.EXTRA_SCALE, 200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 3900));
        // Level 90 of scale 200 shows as 45%, 312 tenths of a degree as 31.2°C, and the voltage as
        // 3900mV.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("45%", activity.elecNum.getText().toString());
        assertEquals("31.2°C", activity.temperature.getText().toString());
        assertEquals("3900mV", activity.voltage.getText().toString());
        controller.pause().stop().destroy();
        // Destroying the screen unregisters its receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
