/*
 * Collects the host app's identity for measurement: package name, installer, version name and
 * code, Google app id, AdMob app id, an optional safelist of event names, and a
 * measurement-enabled flag. collectAppIdentity fills these public fields in one pass from the
 * PackageManager, GoogleAppResources, the app's resources and manager.appConfig. When a lookup
 * fails it logs the failure and leaves a placeholder value instead of throwing. The same pass
 * decides whether collection is enabled. createdAt comes from the constructor, and the getters for
 * versionCode and measurementEnabled call checkInitialized() before reading.
 */
package app.analytics.service;

import support.util.ParcelHelper;
import app.availability.AvailabilityStrings;
import app.api.client.impl.GoogleAppResources;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

import java.util.Iterator;
import java.util.List;

public final class AppIdentityCollector extends ComponentBase {
    public String appId;
    public String googleAppId;
    /**
     * Holds an empty string by default, manager.appId when the origin is am, the admob_app_id
     * string resource, or null when a Google app id exists but that resource does not.
     */
    public String adMobAppId;
    public long startTime;
    public long lastUpdateTime;
    public String versionName;
    /**
     * Integer.MIN_VALUE when package info could not be read.
     */
    public int versionCode;
    /**
     * Stays null unless the safelist flag is on and the metadata list is non-empty with only valid
     * event names.
     */
    public List<String> safelistedEvents;
    /**
     * Holds the installer reported by PackageManager. A missing installer is stored as
     * manual_install, com.android.vending as an empty string, and unknown is stored when the
     * lookup throws or there is no PackageManager.
     */
    public String installerPackageName;
    public long createdAt;
    /**
     * Holds 1 or 0 from ParcelHelper.isMeasurementEnabled, or 0 when there is no PackageManager.
     */
    public int measurementEnabled;

    public AppIdentityCollector(MeasurementManager measurementManager, long createdAt) {
        super(measurementManager);
        this.createdAt = createdAt;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    public final int getVersionCode() {
        checkInitialized();
        return this.versionCode;
    }

    public final int getMeasurementEnabled() {
        checkInitialized();
        return this.measurementEnabled;
    }

    @Override
    public final void collectAppIdentity() {
        String packageName = manager.appContext.getPackageName();

        // These defaults survive untouched when PackageManager is null. installerName also keeps
        // unknown if the installer lookup throws, because it is then neither null nor
        // com.android.vending.
        String installerName = "unknown";
        String versionName = "Unknown";
        int versionCode = Integer.MIN_VALUE;
        String defaultGoogleAppId = "";
        PackageManager packageManager = manager.appContext.getPackageManager();
        if (packageManager == null) {
            logger().errorLogger.log("PackageManager is null, app identity information might be inaccurate. appId", ServiceLogger.wrapRaw(packageName));
        } else {
            try {
                installerName = packageManager.getInstallerPackageName(packageName);
            } catch (IllegalArgumentException e) {
                logger().errorLogger.log("Error retrieving app installer package name. appId", ServiceLogger.wrapRaw(packageName));
            }

            if (installerName == null) {
                installerName = "manual_install";
            } else if ("com.android.vending".equals(installerName)) {
                installerName = "";
            }

            String appName = "Unknown";
            PackageInfo packageInfo;
            try {
                // versionName and versionCode change only when package info is found. On
                // NameNotFoundException they keep Unknown and Integer.MIN_VALUE, and appName then
                // serves only the error log.
                packageInfo = packageManager.getPackageInfo(manager.appContext.getPackageName(), 0);
                if (packageInfo != null) {
                    CharSequence charSequence = packageManager.getApplicationLabel(packageInfo.applicationInfo);
                    if (!TextUtils.isEmpty(charSequence)) {
                        appName = charSequence.toString();
                    }

                    versionName = packageInfo.versionName;
                    versionCode = packageInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                logger().errorLogger.log("Error retrieving package info. appId, appName", ServiceLogger.wrapRaw(packageName), appName);
            }
        }

        this.appId = packageName;
        this.installerPackageName = installerName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.lastUpdateTime = 0L;
        MeasurementManager measurementManager = this.manager;
        // The result may be a null Status; that case is logged separately below.
        Status status = GoogleAppResources.initialize(measurementManager.appContext);
        // The non-short-circuit | evaluates both sides. The result is true when status is non-null
        // and status.isSuccess() returns true, or when gmpAppId is non-empty with origin "am".
        boolean googleServicesEnabled = (status != null && status.isSuccess())
                | (!TextUtils.isEmpty(this.manager.appId)
                        && "am".equals(this.manager.origin));
        // Set only on the enabled paths below, and after that it only decides whether the package
        // and Google app id are logged.
        boolean collectionEnabled = false;
        if (!googleServicesEnabled) {
            if (status == null) {
                logger().errorLogger.log("GoogleService failed to initialize (no status)");
            } else {
                logger().errorLogger.log("GoogleService failed to initialize, status", status.statusCode, status.statusMessage);
            }
        }

        if (googleServicesEnabled) {
            // A deactivation setting wins over everything. Next, an explicit false disables
            // collection. With no explicit value, collection is on unless
            // GoogleAppResources.isCollectionDisabled() says otherwise. An explicit true ignores
            // that check.
            Boolean isMeasurementEnabled = this.manager.appConfig.isAnalyticsEnabled();
            if (this.manager.appConfig.isAnalyticsDeactivated()) {
                // Both firebase_analytics messages are logged only when isAppIdEmpty() is true;
                // collectionEnabled stays false either way.
                if (this.manager.isAppIdEmpty()) {
                    logger().infoLogger.log("Collection disabled with firebase_analytics_collection_deactivated=1");
                }
            } else if (isMeasurementEnabled == null || isMeasurementEnabled) {
                // The || short-circuits, so isCollectionDisabled() is called only when no explicit
                // value was set. Example: a null value with isCollectionDisabled() true logs the
                // google_app_measurement_enable=0 message and leaves collection off.
                if (isMeasurementEnabled != null || !GoogleAppResources.isCollectionDisabled()) {
                    logger().verboseLogger
                            .log("Collection enabled");
                    collectionEnabled = true;
                } else {
                    logger().infoLogger
                            .log("Collection disabled with google_app_measurement_enable=0");
                }
            } else if (this.manager.isAppIdEmpty()) {
                logger().infoLogger.log("Collection disabled with firebase_analytics_collection_enabled=0");
            }
        }

        // Reset on every call, so values from an earlier run never carry over when the lookups
        // below fail or throw.
        this.googleAppId = "";
        this.adMobAppId = "";
        this.startTime = 0L;
        // Same condition as the second half of googleServicesEnabled; this value can be replaced
        // just below.
        if (!TextUtils.isEmpty(this.manager.appId) && "am".equals(this.manager.origin)) {
            this.adMobAppId = this.manager.appId;
        }

        try {
            String googleAppIdSnippet = GoogleAppResources.getGoogleAppId();
            this.googleAppId = !TextUtils.isEmpty(googleAppIdSnippet) ? googleAppIdSnippet : defaultGoogleAppId;
            // Only when a Google app id was found is adMobAppId taken from resources, replacing
            // any value set from manager.appId, even with null.
            if (!TextUtils.isEmpty(googleAppIdSnippet)) {
                Context context = this.manager.appContext;
                ParcelHelper.checkNotNull(context);
                Resources resources = context.getResources();
                // The resource is searched in the package that owns the AvailabilityStrings
                // resource rather than under getPackageName(). getIdentifier returns 0 when no
                // such resource exists.
                int identifier = resources.getIdentifier("admob_app_id", "string", resources.getResourcePackageName(AvailabilityStrings.common_google_play_services_unknown_issue));
                if (identifier == 0) {
                    this.adMobAppId = null;
                } else {
                    this.adMobAppId = resources.getString(identifier);
                }
            }

            if (collectionEnabled) {
                logger().verboseLogger.log("App package, google app id", this.appId, this.googleAppId);
            }
        } catch (IllegalStateException e) {
            logger().errorLogger.log("getGoogleAppId or isMeasurementEnabled failed with exception. appId",
                    ServiceLogger.wrapRaw(packageName), e);
        }

        this.safelistedEvents = null;
        // The flag is checked against appId, so this must run after appId is assigned above.
        if (this.manager.appConfig.isFlagEnabledWith(this.appId, Flags.SAFELISTED_EVENTS_ENABLED)) {
            MeasurementManager measurementManager2 = this.manager;
            List<String> safelistedEvents = measurementManager2.appConfig.getStringArrayMetadata("analytics.safelisted_events");
            // An empty list or one with an invalid event name is ignored.
            boolean useSafelist = true;
            if (safelistedEvents == null) {
                useSafelist = false;
            } else if (safelistedEvents.size() == 0) {
                logger().warnLogger.log("Safelisted event list cannot be empty. Ignoring");
                useSafelist = false;
            } else {
                Iterator<String> iterator = safelistedEvents.iterator();

                // Stops at the first invalid name, so one bad entry discards the whole list rather
                // than just that name.
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    String eventName = iterator.next();
                    if (!utils().isValidEventName("safelisted event", eventName)) {
                        useSafelist = false;
                        break;
                    }
                }
            }

            if (useSafelist) {
                this.safelistedEvents = safelistedEvents;
            }
        }

        if (packageManager != null) {
            this.measurementEnabled = ParcelHelper.isMeasurementEnabled(this.manager.appContext) ? 1 : 0;
        } else {
            this.measurementEnabled = 0;
        }

    }

}
