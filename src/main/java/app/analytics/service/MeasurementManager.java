/*
 * A process-wide singleton that builds and owns the analytics components, hands them out through
 * checked getters, and decides whether measurement is enabled and whether network use is possible.
 * getInstance creates the one instance under a class lock. The constructor records the startup
 * parameters, reads two optional flags from the init-option metadata, creates the components in a
 * fixed order, then queues a StartupTask on the executor. Getters throw IllegalStateException
 * while a component is null or not yet initialized. Deferred deep-link responses arrive through
 * onDeferredLinkResult, and each path there ends in exactly one call that hands the listener a
 * link, which may be empty.
 */
package app.analytics.service;

import app.api.client.impl.GoogleAppResources;
import app.api.client.impl.ListenerRegistry;

import app.common.packages.PackageInfoUtil;
import app.common.time.Clock;
import app.common.time.ClockSource;

import app.messages.DeepLinkListener;
import app.messages.InitOptions;
import app.messages.ProviderFlag;

import support.util.ParcelHelper;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.StartupTask;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasurementManager implements Component {

    /**
     * Written only under the class lock in getInstance. Because it is volatile, a thread that sees
     * it non-null also sees the fully constructed manager.
     */
    public static volatile MeasurementManager instance;

    public final ThreadChecker platformInfo;

    public final Context appContext;

    public final String appId;

    public final String origin;

    public final String appVersion;

    public final boolean debugMode;

    /**
     * Null means no preference was given. isDataCollectionEnabled reads null as false, and
     * isMeasurementEnabled consults this field only when the honor-default flag allows it.
     */
    public volatile Boolean dataCollectionDefault;

    public final TaskExecutor executor;

    public final Dispatcher dispatcher;

    public final ReportingManager reportingManager;

    public final ActivityTracker activityTracker;

    public final EventStore eventStore;

    public final JobManager jobManager;

    public final Scheduler scheduler;

    public final Equality utils;

    public final ServiceLogger logger;

    public final PreferenceStore prefs;

    public final MetadataConfig appConfig;

    public final ClockSource clock;

    public final long startTime;

    public EventManager eventManager;

    public ConfigManager configManager;

    public DataManager dataManager;

    public ListenerRegistry listenerRegistry;

    public AppIdentityCollector appIdentity;

    /**
     * Set only when the metadata holds a Boolean under its key; otherwise it stays null and is
     * skipped in isMeasurementEnabled.
     */
    public Boolean measurementEnabledMetadata;

    public Boolean measurementDeactivatedMetadata;

    public int pendingCount;

    public AtomicInteger activeOperations = new AtomicInteger(0);

    /**
     * The constructor never sets this. isMeasurementEnabled and hasNetworkAccess throw while it is
     * false.
     */
    public boolean initialized = false;

    /**
     * Cached result of hasNetworkAccess. It is recomputed according to the rule described there,
     * with the time of each recomputation kept in lastNetworkCheckTime.
     */
    public Boolean networkCheckResult;

    public long lastNetworkCheckTime;

    public String logTagOverride;

    public MeasurementManager(final StartupParams startupParams) {
        ParcelHelper.checkNotNull(startupParams);
        platformInfo = new ThreadChecker(startupParams.context);
        // Stored in a static Flags field before any component is created. Each new manager
        // overwrites it.
        Flags.platformInfo = this.platformInfo;
        appContext = startupParams.context;
        appId = startupParams.appId;
        origin = startupParams.origin;
        appVersion = startupParams.appVersion;
        debugMode = startupParams.debugMode;
        this.dataCollectionDefault = startupParams.dataCollectionDefault;
        final InitOptions initOptions = startupParams.initOptions;
        if (initOptions != null) {
            final Bundle metadata = initOptions.metadata;
            if (metadata != null) {
                final Object value = metadata.get("measurementEnabled");
                // Only a real Boolean is kept; a value such as the string "true" is ignored.
                if (value instanceof Boolean) {
                    this.measurementEnabledMetadata = (Boolean)value;
                }
                final Object value2 = initOptions.metadata.get("measurementDeactivated");
                if (value2 instanceof Boolean) {
                    this.measurementDeactivatedMetadata = (Boolean)value2;
                }
            }
        }

        ProviderFlag.init(appContext);
        this.clock = Clock.instance;
        // The clock source is cast to Clock here and in the network check, so it must actually be
        // a Clock.
        this.startTime = ((Clock) this.clock).currentTimeMillis();
        // Each final field stays null until its own assignment runs. A component whose setup
        // reaches a later component through this manager's getters would therefore get "Component
        // not created".
        this.appConfig = new MetadataConfig(this);
        (this.prefs = new PreferenceStore(this)).initialize();
        (this.logger = new ServiceLogger(this)).initialize();
        (this.utils = new Equality(this)).initialize();
        (this.scheduler = new Scheduler(this)).initialize();
        // The job manager is created but never initialized here, which is why getJobManager checks
        // only for null.
        this.jobManager = new JobManager(this);
        (this.eventStore = new EventStore(this)).initializeComponent();
        (this.activityTracker = new ActivityTracker(this)).initializeComponent();
        (this.reportingManager = new ReportingManager(this)).initializeComponent();
        (this.dispatcher = new Dispatcher(this)).initialize();
        (this.executor = new TaskExecutor(this)).initialize();
        // Callbacks are (re)registered unless the init options carry a non-zero version id.
        final boolean registerCallbacks = !(startupParams.initOptions != null && startupParams.initOptions.versionId != 0L);
        if (this.appContext.getApplicationContext() instanceof Application) {
            final ActivityTracker activityTracker = this.getActivityTracker();
            if (activityTracker.manager.appContext.getApplicationContext() instanceof Application) {
                final Application application = (Application)activityTracker.manager.appContext.getApplicationContext();
                // An existing listener on the tracker is reused, so re-registering it below cannot
                // leave two different listeners attached.
                if (activityTracker.lifecycleCallbacks == null) {
                    activityTracker.lifecycleCallbacks = new ActivityLifecycleListener(activityTracker, null);
                }
                if (registerCallbacks) {
                    // Unregistering first means that registering the same listener again never
                    // leaves it attached twice.
                    application.unregisterActivityLifecycleCallbacks(activityTracker.lifecycleCallbacks);
                    application.registerActivityLifecycleCallbacks(activityTracker.lifecycleCallbacks);
                    activityTracker.getLogger().verboseLogger.log("Registered activity lifecycle callback");
                }
            }
        }
        else {
            this.getLogger().warnLogger.log("Application context is not an Application");
        }
        // The rest of startup runs on the executor after the constructor returns. eventManager,
        // configManager, dataManager and appIdentity are not assigned here, so their getters throw
        // until something else sets them.
        this.executor.execute(new StartupTask(this, startupParams));
    }

    /**
     * Distinguishes a missing component, which is not created, from one whose componentInitialized
     * field is still false.
     */
    public static void requireInitialized(final ComponentBase component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.componentInitialized) {
            final String value = String.valueOf(component.getClass());
            // 27 is the length of "Component not initialized: ", so the builder never has to grow.
            final StringBuilder sb = new StringBuilder(27 + value.length());
            sb.append("Component not initialized: ");
            sb.append(value);
            throw new IllegalStateException(sb.toString());
        }
    }

    /**
     * Same two checks as requireInitialized, but readiness comes from isInitialized() instead of a
     * field.
     */
    public static void requireInitializedComponent(final ComponentBase2 component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (!component.isInitialized()) {
            final String value = String.valueOf(component.getClass());
            final StringBuilder sb = new StringBuilder(27 + value.length());
            sb.append("Component not initialized: ");
            sb.append(value);
            throw new IllegalStateException(sb.toString());
        }
    }

    /**
     * Checks only that the component exists; it says nothing about initialization.
     */
    public static void requireCreated(final BaseComponent component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    public static MeasurementManager getInstance(final Context context, final Bundle bundle) {
        // Wraps the bundle as metadata, with zero init time, zero version id, enabled set to true,
        // and no source or tag.
        return getInstance(context, new InitOptions(0L, 0L, true, null, null, null, bundle));
    }

    public static MeasurementManager getInstance(final Context context, InitOptions initOptions) {
        // Tag name and tag value are kept only as a pair. If either is null, both are cleared in a
        // rebuilt copy whose other fields are unchanged.
        if (initOptions != null && (initOptions.tagName == null || initOptions.tagValue == null)) {
            initOptions = new InitOptions(initOptions.initTime, initOptions.versionId, initOptions.enabled, initOptions.source, null, null, initOptions.metadata);
        }
        ParcelHelper.checkNotNull(context);
        ParcelHelper.checkNotNull(context.getApplicationContext());
        // Double-checked locking: the second null test, made under the lock, stops two racing
        // callers from each building a manager.
        if (MeasurementManager.instance == null) {
            synchronized (MeasurementManager.class) {
                if (MeasurementManager.instance == null) {
                    MeasurementManager.instance = new MeasurementManager(new StartupParams(context, initOptions));
                }
            }
        } else if (initOptions != null) {
            final Bundle metadata = initOptions.metadata;
            if (metadata != null && metadata.containsKey("dataCollectionDefaultEnabled")) {
                MeasurementManager.instance.setDataCollectionEnabled(initOptions.metadata.getBoolean("dataCollectionDefaultEnabled"));
            }
        }
        return MeasurementManager.instance;
    }

    @Override
    public final ServiceLogger getLogger() {
        requireInitializedComponent(this.logger);
        return this.logger;
    }

    @Override
    public final TaskExecutor getExecutor() {
        requireInitializedComponent(this.executor);
        return this.executor;
    }

    @Override
    public final ClockSource getClock() {
        return this.clock;
    }

    public final Equality getUtils() {
        requireCreated(this.utils);
        return this.utils;
    }

    @Override
    public final Context getContext() {
        return this.appContext;
    }

    /**
     * This getter has no check and returns null until the registry is assigned.
     */
    public final ListenerRegistry getListenerRegistry() {
        return this.listenerRegistry;
    }

    public final EventManager getEventManager() {
        requireInitialized(this.eventManager);
        return this.eventManager;
    }

    public final EventStore getEventStore() {
        requireInitialized(this.eventStore);
        return this.eventStore;
    }

    public final ActivityTracker getActivityTracker() {
        requireInitialized(this.activityTracker);
        return this.activityTracker;
    }

    public final ConfigManager getConfigManager() {
        requireInitialized(this.configManager);
        return this.configManager;
    }

    public final DataManager getDataManager() {
        requireInitialized(this.dataManager);
        return this.dataManager;
    }

    public final JobManager getJobManager() {
        // The same null check as requireCreated, written inline.
        if (this.jobManager == null) {
            throw new IllegalStateException("Component not created");
        }
        return this.jobManager;
    }

    public final Scheduler getScheduler() {
        requireCreated(this.scheduler);
        return this.scheduler;
    }

    public final AppIdentityCollector getAppIdentity() {
        requireInitialized(this.appIdentity);
        return this.appIdentity;
    }

    public final boolean isAppIdEmpty() {
        return TextUtils.isEmpty(this.appId);
    }

    public final MetadataConfig getAppConfig() {
        return this.appConfig;
    }

    public final boolean isMeasurementEnabled() {
        this.getExecutor().resumeTasks();
        if (!this.initialized) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
        // The flag picks one of two rule orders. In this first one, the earliest source that gives
        // an answer wins. Deactivation by config or by metadata gives false. After that come the
        // stored preference, the config enabled value, the metadata enabled value, a
        // collection-disabled resource that gives false, the data-collection default when the
        // honor flag is on, and finally true. Example: with no stored value, no config value and
        // measurementEnabled false in the metadata, the result is false.
        if (this.appConfig.getDefaultFlag(Flags.checkEnabledState)) {
            if (this.appConfig.isAnalyticsDeactivated()) {
                return false;
            }
            if (this.measurementDeactivatedMetadata != null && this.measurementDeactivatedMetadata) {
                return false;
            }
            final Boolean b = this.getPreferences().getStoredMeasurementEnabled();
            if (b != null) {
                return b;
            }
            final Boolean analyticsEnabled = this.appConfig.isAnalyticsEnabled();
            if (analyticsEnabled != null) {
                return analyticsEnabled;
            }
            if (this.measurementEnabledMetadata != null) {
                return this.measurementEnabledMetadata;
            }
            if (GoogleAppResources.isCollectionDisabled()) {
                return false;
            }
            if (this.appConfig.getDefaultFlag(Flags.honorDataCollectionDefault) && this.dataCollectionDefault != null) {
                return this.dataCollectionDefault;
            }
            return true;
        }
        else {
            // In this second order, only config deactivation short-circuits. A default is built
            // from the config value, or if that is absent from the resource check and the
            // data-collection default, and then a stored "measurement_enabled" preference
            // overrides that default.
            if (this.appConfig.isAnalyticsDeactivated()) {
                return false;
            }
            final Boolean analyticsEnabled2 = this.appConfig.isAnalyticsEnabled();
            boolean booleanValue;
            if (analyticsEnabled2 == null) {
                booleanValue = !GoogleAppResources.isCollectionDisabled();
                // Here the data-collection default can replace only a true default, and the honor
                // flag is read through resolve(null) rather than getDefaultFlag. Example:
                // collection not disabled, dataCollectionDefault false and the flag on give a
                // default of false, but a stored true still wins.
                if (booleanValue && this.dataCollectionDefault != null && Flags.honorDataCollectionDefault.resolve(null).booleanValue()) {
                    booleanValue = this.dataCollectionDefault;
                }
            }
            else {
                booleanValue = analyticsEnabled2;
            }
            final PreferenceStore prefs = this.getPreferences();
            prefs.resumeTasks();
            return prefs.getSharedPreferences().getBoolean("measurement_enabled", booleanValue);
        }
    }

    public final boolean hasNetworkAccess() {
        if (!this.initialized) {
            throw new IllegalStateException("AppMeasurement is not initialized");
        }
        this.getExecutor().resumeTasks();
        // A cached true is kept for good. A cached false is recomputed only once more than 1000 ms
        // of elapsed realtime have passed: a false cached at 5000 is still returned at 5800 and is
        // recomputed at 6100.
        if ((this.networkCheckResult == null || this.lastNetworkCheckTime == 0L || (!this.networkCheckResult && Math.abs(((Clock) this.clock).elapsedRealtime() - this.lastNetworkCheckTime) > 1000L))) {
            this.lastNetworkCheckTime = ((Clock) this.clock).elapsedRealtime();
            // Requires both the internet and the network-state permissions, plus one of: package
            // info available, lite measurement, or both AppChecks and Equality support.
            final boolean b = this.getUtils().hasPermission("android.permission.INTERNET") && this.getUtils().hasPermission("android.permission.ACCESS_NETWORK_STATE") && (PackageInfoUtil.get(this.appContext).isAvailable() || this.appConfig.isLiteMeasurement() || (AppChecks.isEnabled(this.appContext) && Equality.isSupported(this.appContext)));
            this.networkCheckResult = b;
            boolean networkCheckResult = b;
            if (b) {
                final Equality utils = this.getUtils();
                final AppIdentityCollector identity = this.getAppIdentity();
                identity.checkInitialized();
                final String googleAppId = identity.googleAppId;
                final AppIdentityCollector identity2 = this.getAppIdentity();
                identity2.checkInitialized();
                // If hasIdentifiers rejects the two identity ids, the result is true only when the
                // second id is non-empty.
                if (!utils.hasIdentifiers(googleAppId, identity2.adMobAppId)) {
                    final AppIdentityCollector identity3 = this.getAppIdentity();
                    identity3.checkInitialized();
                    if (TextUtils.isEmpty(identity3.adMobAppId)) {
                        networkCheckResult = false;
                    }
                    else {
                        networkCheckResult = true;
                    }
                }
                else {
                    networkCheckResult = true;
                }
                this.networkCheckResult = networkCheckResult;
            }
        }
        return this.networkCheckResult;
    }

    public final void throwClientCallError() {
        throw new IllegalStateException("Unexpected call on client side");
    }

    public final PreferenceStore getPreferences() {
        requireCreated(this.prefs);
        return this.prefs;
    }

    @Override
    public final ThreadChecker getPlatformInfo() {
        return this.platformInfo;
    }

    public final Dispatcher getDispatcher() {
        requireInitializedComponent(this.dispatcher);
        return this.dispatcher;
    }

    public final boolean isDataCollectionEnabled() {
        // Null is read as false.
        return this.dataCollectionDefault != null && this.dataCollectionDefault;
    }

    public final void setDataCollectionEnabled(final boolean b) {
        // The field is volatile, so other threads see the new value on their next read.
        this.dataCollectionDefault = b;
    }

    public final void onDeferredLinkResult(final DeepLinkListener deepLinkListener, final String s, final int i, final Throwable t, final byte[] array, final Map map) {
        // Only statuses 200, 204 and 304 with no error count as success. Any other combination
        // goes to the failure branch and sends an empty link.
        final boolean b = (i == 200 || i == 204 || i == 304) && t == null;
        if (b) {
            // An empty body means there is no deferred link, so the listener gets an empty string
            // and nothing is parsed.
            if (array.length == 0) {
                this.getUtils().sendDeferredDeepLink(deepLinkListener, "");
                return;
            }
            try {
                // The body is decoded with the platform default charset. Missing "deeplink" or
                // "gclid" keys become empty strings.
                final JSONObject jsonObject = new JSONObject(new String(array));
                final String optString = jsonObject.optString("deeplink", "");
                final String optString2 = jsonObject.optString("gclid", "");
                final Equality utils = this.getUtils();
                List queryIntentActivities;
                if (TextUtils.isEmpty(optString)) {
                    queryIntentActivities = null;
                }
                else {
                    // A link is accepted only when at least one activity resolves a VIEW intent
                    // for its URI. An empty link skips the lookup and is treated as invalid.
                    queryIntentActivities = utils.manager.appContext.getPackageManager().queryIntentActivities(new Intent("android.intent.action.VIEW", Uri.parse(optString)), 0);
                }
                if (queryIntentActivities != null && !queryIntentActivities.isEmpty()) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("deeplink", optString);
                    bundle.putString("gclid", optString2);
                    final ActivityTracker activityTracker = this.activityTracker;
                    // Logs an "_cmp" event with origin "auto" that carries both values, and only
                    // then hands the link to the listener.
                    activityTracker.logEvent("auto", "_cmp", bundle);
                    this.getUtils().sendDeferredDeepLink(deepLinkListener, optString);
                    return;
                }
                this.getLogger().warnLogger.log("Deferred Deep Link validation failed. gclid, deep link", optString2, optString);
                this.getUtils().sendDeferredDeepLink(deepLinkListener, "");
            }
            catch (JSONException ex) {
                this.getLogger().errorLogger.log("Failed to parse the Deferred Deep Link response. exception", ex);
                this.getUtils().sendDeferredDeepLink(deepLinkListener, "");
            }
        }
        else {
            this.getLogger().warnLogger.log("Network Request for Deferred Deep Link failed. response, exception", i, t);
            this.getUtils().sendDeferredDeepLink(deepLinkListener, "");
        }
    }
}
