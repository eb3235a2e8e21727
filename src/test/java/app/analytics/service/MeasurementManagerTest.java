/*
 * Robolectric tests check three things about the measurement core. The singleton builds and
 * initializes every component on its worker thread. It registers exactly one activity lifecycle
 * callback with the application. It decides whether measurement is enabled from several sources in
 * a fixed order. Each test gets a fresh instance from Worker.start; the two static helpers feed
 * the inputs, one through the package's manifest metadata and one through the options bundle
 * passed to getInstance.
 */
package app.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MeasurementManagerTest {
    /**
     * Writes a boolean into the test application's manifest metadata through the shadow package
     * manager. A fresh package can have null metadata, so an empty Bundle is installed first and
     * putBoolean never meets null. The value is read live, so later calls change what an existing
     * manager sees.
     */
    static void manifest(String key, boolean value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (metaData == null) {
            metaData = new Bundle();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        }
        metaData.putBoolean(key, value);
    }

    /**
     * Builds the one-key options bundle that getInstance takes as its init metadata.
     */
    static Bundle options(String key, boolean value) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key, value);
        return bundle;
    }

    @Test
    public void getInstanceBuildsEveryComponentAndRunsTheStartupOnTheWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        manifest("firebase_analytics_collection_enabled", true);
        MeasurementManager manager = Worker.start(null);

        // A second getInstance with null options returns the instance Worker.start already built,
        // rather than a new one.
        assertSame(manager, MeasurementManager.getInstance(app, (Bundle) null));
        assertTrue("startup ran", manager.initialized);
        assertTrue(manager.getExecutor().isInitialized());
        assertTrue(manager.getLogger().isInitialized());
        assertTrue(manager.getPreferences().isInitialized());
        assertTrue(manager.getUtils().isInitialized());
        assertTrue(manager.getScheduler().isInitialized());
        assertTrue(manager.getDispatcher().isInitialized());
        manager.getEventStore();
        // reportingManager has no getter here, so its startup is checked through
        // requireInitialized, which throws if startup has not run.
        MeasurementManager.requireInitialized(manager.reportingManager);
        manager.getEventManager();
        manager.getConfigManager();
        manager.getDataManager();
        manager.getJobManager();
        AppIdentityCollector identity = manager.getAppIdentity();
        assertEquals(app.getPackageName(), identity.appId);
        // The installer name the identity collector reports for the Robolectric test application.
        assertEquals("manual_install", identity.installerPackageName);
        // The manifest flag set true above makes this 1.
        assertEquals(1, identity.getMeasurementEnabled());

        // Reads the Application's private callback list by reflection; a size of 1 shows the
        // activity tracker registered exactly once.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertTrue(callbacks.contains(manager.getActivityTracker().lifecycleCallbacks));
        assertEquals(1, callbacks.size());
        assertTrue("the manifest enables it", manager.isMeasurementEnabled());
    }

    @Test
    public void isMeasurementEnabledFollowsMetadataStoredSwitchAndDefaultInOrder() throws Exception {
        // Precedence is traced step by step. With only the init default false, measurement is off.
        MeasurementManager manager = Worker.start(options("dataCollectionDefaultEnabled", false));
        assertFalse("the data collection default", manager.isMeasurementEnabled());
        // Calling getInstance again on the live singleton updates its default to true without
        // rebuilding it.
        MeasurementManager.getInstance(RuntimeEnvironment.getApplication(), options("dataCollectionDefaultEnabled", true));
        assertTrue("a later getInstance changes the default", manager.isMeasurementEnabled());

        manifest("firebase_analytics_collection_enabled", false);
        assertFalse("the manifest beats the default", manager.isMeasurementEnabled());
        // The stored measurement_enabled preference outranks the manifest's false.
        manager.getPreferences().getSharedPreferences().edit().putBoolean("measurement_enabled", true).commit();
        assertTrue("the stored switch beats the manifest", manager.isMeasurementEnabled());
        // The deactivated manifest flag outranks both the stored switch and the manifest switch.
        manifest("firebase_analytics_collection_deactivated", true);
        assertFalse("deactivation beats everything", manager.isMeasurementEnabled());

        // The manifest deactivation is cleared so the last result depends only on the
        // measurementDeactivated key in the init options.
        manifest("firebase_analytics_collection_deactivated", false);
        manager = Worker.start(options("measurementDeactivated", true));
        assertFalse("deactivated by the init metadata", manager.isMeasurementEnabled());
    }

    @Test(expected = IllegalStateException.class)
    public void isMeasurementEnabledThrowsBeforeStartup() {
        // The singleton is cleared and initialized is forced false after construction, so the call
        // throws however far worker startup has got.
        MeasurementManager.instance = null;
        MeasurementManager manager = MeasurementManager.getInstance(RuntimeEnvironment.getApplication(), (Bundle) null);
        manager.initialized = false;
        manager.isMeasurementEnabled();
    }
}
