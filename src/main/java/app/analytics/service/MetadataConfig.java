/*
 * Supplies configuration to the measurement component from two sources: per-package string values
 * fetched through a ValueLookup and parsed into typed Flag values, and the app's manifest
 * meta-data bundle read through PackageManager. The typed resolvers look up flag.key for a
 * package, parse the text, and hand either the parsed value or null to flag.resolve; most flag
 * accessors are thin wrappers over them. Manifest accessors reload the bundle on every call,
 * except the main-process and lite-measurement answers, which are cached in fields. The
 * constructor also publishes the manager into the static Flags.manager, so the flags share it.
 */
package app.analytics.service;

import support.util.ParcelHelper;
import android.app.Application;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class MetadataConfig extends BaseComponent {

    /**
     * Cached answer of isMainProcess; null until first computed, then fixed for the life of this
     * object.
     */
    public Boolean mainProcess;
    /**
     * Taken from Flags.valueLookup when the object is built; being public, it can be swapped, and
     * every typed resolver reads through it.
     */
    public ValueLookup lookup = Flags.valueLookup;
    /**
     * Cached manifest answer for isLiteMeasurement; null means not yet read.
     */
    public Boolean liteMeasurement;


    public MetadataConfig(MeasurementManager manager) {
        super(manager);
        // Static assignment, so the most recently constructed instance decides the manager Flags
        // sees.
        Flags.manager = manager;
    }


    /**
     * Boolean.parseBoolean never throws: "TRUE" gives true, while "yes" or "1" gives false, so
     * unlike the numeric resolvers no catch is needed. A null package or an empty or null value
     * skips parsing and passes null to flag.resolve.
     */
    public final boolean resolveBoolean(String packageName, Flag<Boolean> flag) {
        if (packageName != null) {
            String value = lookup.lookupValue(packageName, flag.key);
            boolean valid = !TextUtils.isEmpty(value);
            if (valid) {
                return flag.resolve(Boolean.parseBoolean(value));
            }
        }
        return flag.resolve(null);
    }

    /**
     * Same shape as resolveBoolean, but the parse can fail: "0.25" passes 0.25 to flag.resolve,
     * while "abc" throws NumberFormatException and ends in flag.resolve(null).
     */
    public final double resolveDouble(String packageName, Flag<Double> flag) {
        if (packageName != null) {
            String value = lookup.lookupValue(packageName, flag.key);
            boolean valid = !TextUtils.isEmpty(value);
            if (valid) {
                try {
                    return flag.resolve(Double.parseDouble(value));
                } catch (NumberFormatException e) {
                    // malformed value: fall back to the default
                }
            }
        }
        return flag.resolve(null);
    }

    /**
     * For example "1.5" or a value above Long.MAX_VALUE throws NumberFormatException here, so the
     * flag is resolved with null instead.
     */
    public final long resolveLong(String packageName, Flag<Long> flag) {
        if (packageName != null) {
            String value = lookup.lookupValue(packageName, flag.key);
            boolean valid = !TextUtils.isEmpty(value);
            if (valid) {
                try {
                    return flag.resolve(Long.parseLong(value));
                } catch (NumberFormatException e) {
                    // malformed value: fall back to the default
                }
            }
        }
        return flag.resolve(null);
    }

    /**
     * Values outside the int range, such as "3000000000", fail to parse and resolve with null, the
     * same as an empty or missing value.
     */
    public final int resolveInt(String packageName, Flag<Integer> flag) {
        if (packageName != null) {
            String value = lookup.lookupValue(packageName, flag.key);
            boolean valid = !TextUtils.isEmpty(value);
            if (valid) {
                try {
                    return flag.resolve(Integer.parseInt(value));
                } catch (NumberFormatException e) {
                    // malformed value: fall back to the default
                }
            }
        }
        return flag.resolve(null);
    }

    /**
     * Unlike the typed resolvers, the raw lookup result goes straight to flag.resolve, so an empty
     * string is passed through rather than replaced by null.
     */
    public final String getString(String packageName) {
        Flag<String> flag = Flags.stringFlag;
        if (packageName == null) {
            return flag.resolve(null);
        }
        return flag.resolve(lookup.lookupValue(packageName, flag.key));
    }

    /**
     * Fixed constant; nothing is read from the package or the flags.
     */
    public final long getVersion() {
        return 16250L;
    }

    public final boolean isMainProcess() {
        // Double-checked locking: the unsynchronized check lets later calls skip the lock, and the
        // second check inside the lock stops two threads from computing it twice.
        if (this.mainProcess == null) {

            synchronized (this) {
                if (this.mainProcess == null) {
                    ApplicationInfo appInfo = this.manager.appContext.getApplicationInfo();
                    // Application.getProcessName needs API level 28 or later.
                    String myProcessName = Application.getProcessName();
                    if (appInfo != null) {
                        String packageName = appInfo.processName;
                        // Main only when the application's declared process name equals the
                        // current process name; a null processName counts as not main.
                        this.mainProcess = Boolean.valueOf(packageName != null && packageName.equals(myProcessName));
                    }

                    // Reached only when getApplicationInfo returned null; the process is then
                    // assumed to be the main one.
                    if (this.mainProcess == null) {
                        this.mainProcess = Boolean.TRUE;
                        this.getLogger().errorLogger.log("My process not in the list of running processes");
                    }
                }
            }
        }

        return mainProcess.booleanValue();
    }

    /**
     * Returns null on a missing PackageManager, a missing ApplicationInfo or an unknown package
     * name, each logged; a found ApplicationInfo can still carry a null metaData when the manifest
     * declares none.
     */
    public final Bundle loadMetadata() {
        try {
            if (this.manager.appContext.getPackageManager() == null) {
                this.getLogger().errorLogger.log("Failed to load metadata: PackageManager is null");
                return null;
            }
            // Without GET_META_DATA, metaData is not filled in.
            ApplicationInfo info = this.manager.appContext.getPackageManager().getApplicationInfo(this.manager.appContext.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null) {
                this.getLogger().errorLogger.log("Failed to load metadata: ApplicationInfo is null");
                return null;
            } else {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            this.getLogger().errorLogger.log("Failed to load metadata: Package name not found", e);
            return null;
        }
    }

    /**
     * True only when the key exists and is true; an absent key or an unreadable bundle counts as
     * not deactivated.
     */
    public final boolean isAnalyticsDeactivated() {
        Boolean deactivatedMetadata = this.getBooleanMetadata("firebase_analytics_collection_deactivated");
        return deactivatedMetadata != null && deactivatedMetadata.booleanValue();
    }

    /**
     * Tri-state: null when the bundle is missing or the key is absent, so callers can tell "not
     * set" from false.
     */
    public final Boolean isAnalyticsEnabled() {
        return this.getBooleanMetadata("firebase_analytics_collection_enabled");
    }

    public final Boolean isAdidCollectionEnabled() {
        Boolean enabledMetadata = this.getBooleanMetadata("google_analytics_adid_collection_enabled");
        // Only an explicit false in the manifest disables collection; an absent key or an
        // unreadable bundle yields TRUE.
        return enabledMetadata != null && !enabledMetadata.booleanValue()?Boolean.FALSE:Boolean.TRUE;
    }

    /**
     * SystemProperties is a hidden platform class, so it is reached by reflection; each failure is
     * logged and an empty string is returned.
     */
    public final String getDebugAppProperty() {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", new Class[]{String.class, String.class});
            return (String)getMethod.invoke((Object)null, new Object[]{"debug.firebase.analytics.app", ""});
        } catch (ClassNotFoundException e) {
            this.getLogger().errorLogger.log("Could not find SystemProperties class", e);
        } catch (NoSuchMethodException e) {
            this.getLogger().errorLogger.log("Could not find SystemProperties.get() method", e);
        } catch (IllegalAccessException e) {
            this.getLogger().errorLogger.log("Could not access SystemProperties.get()", e);
        } catch (InvocationTargetException e) {
            this.getLogger().errorLogger.log("SystemProperties.get() threw an exception", e);
        }

        return "";
    }

    /**
     * The manifest value is read once and cached; a missing key is stored as false so the lookup
     * is not repeated.
     */
    public final boolean isLiteMeasurement() {
        if (this.liteMeasurement == null) {
            this.liteMeasurement = this.getBooleanMetadata("app_measurement_lite");
            if (this.liteMeasurement == null) {
                this.liteMeasurement = Boolean.valueOf(false);
            }
        }

        // True when the manifest asks for lite measurement or when the manager is not in debug
        // mode; only a non-lite, debug-mode setup yields false.
        return this.liteMeasurement.booleanValue() || !this.manager.debugMode;
    }

    /**
     * The meta-data entry holds a string-array resource id, which is then loaded from the app's
     * resources; null comes back when the bundle or key is missing or the resource cannot be
     * found.
     */
    public final List<String> getStringArrayMetadata(String name) {
        ParcelHelper.checkNotEmpty(name);
        Bundle bundle = this.loadMetadata();
        Integer resourceId = null;
        if (bundle == null) {
            this.getLogger().errorLogger.log("Failed to load metadata: Metadata bundle is null");
        } else if (bundle.containsKey(name)) {
            // Bundle.getInt returns 0 for a value that is not an int, which normally leads to the
            // NotFoundException path below.
            resourceId = Integer.valueOf(bundle.getInt(name));
        }

        if (resourceId == null) {
            return null;
        } else {
            try {
                String[] stringArray = this.manager.appContext.getResources().getStringArray(resourceId.intValue());
                return stringArray == null?null:Arrays.asList(stringArray);
            } catch (Resources.NotFoundException e) {
                this.getLogger().errorLogger.log("Failed to load string array from metadata: resource not found", e);
                return null;
            }
        }
    }

    /**
     * Rejects an empty name up front, then reloads the bundle; Bundle.getBoolean yields false for
     * a value stored under another type.
     */
    public final Boolean getBooleanMetadata(String name) {
        ParcelHelper.checkNotEmpty(name);
        Bundle metaData = this.loadMetadata();
        if (metaData == null) {
            this.getLogger().errorLogger.log("Failed to load metadata: Metadata bundle is null");
            return null;
        } else {
            return !metaData.containsKey(name)?null:Boolean.valueOf(metaData.getBoolean(name));
        }
    }

    /**
     * These static helpers skip any lookup and return each flag's resolution for a null value.
     */
    public static String getDefaultString() {
        return Flags.defaultStringFlag.resolve(null);
    }

    public static long getDefaultLong() {
        return Flags.defaultLongFlag.resolve(null).longValue();
    }

    public static boolean getDefaultBoolean() {
        return Flags.defaultBooleanFlag.resolve(null).booleanValue();
    }

    public final boolean isFlagEnabled(String packageName) {
        return resolveBoolean(packageName, Flags.enabledFlag);
    }

    public final boolean isFlagEnabledWith(String packageName, Flag<Boolean> flag) {
        return resolveBoolean(packageName, flag);
    }

    /**
     * Bypasses Flag parsing: only the exact string "1" enables sampling, and the package name goes
     * to the lookup even when null.
     */
    public final boolean isSamplingEnabled(String packageName) {
        return "1".equals(lookup.lookupValue(packageName, "measurement.event_sampling_enabled"));
    }

    public final int getIntFlag(String packageName) {
        return resolveInt(packageName, Flags.intFlag);
    }

    /**
     * A null package makes resolveBoolean skip the lookup, so only flag.resolve(null) decides the
     * answer.
     */
    public final boolean getDefaultFlag(Flag<Boolean> flag) {
        return resolveBoolean(null, flag);
    }

    /**
     * This and the following isFlag methods each bind resolveBoolean to one fixed Flags field and
     * differ only in which flag they read.
     */
    public final boolean isFlagB(String packageName) {
        return resolveBoolean(packageName, Flags.flagB);
    }

    public final boolean isFlagC(String packageName) {
        return resolveBoolean(packageName, Flags.flagC);
    }

    public final boolean isFlagD(String packageName) {
        return resolveBoolean(packageName, Flags.flagD);
    }

    public final boolean isFlagE(String packageName) {
        return resolveBoolean(packageName, Flags.flagE);
    }

    public final boolean isFlagF(String packageName) {
        return resolveBoolean(packageName, Flags.flagF);
    }

    public final boolean isFlagG(String packageName) {
        return resolveBoolean(packageName, Flags.flagG);
    }

    public final boolean isFlagH(String packageName) {
        return resolveBoolean(packageName, Flags.flagH);
    }

    public final boolean isFlagI(String packageName) {
        return resolveBoolean(packageName, Flags.flagI);
    }

    public final boolean isFlagJ(String packageName) {
        return resolveBoolean(packageName, Flags.flagJ);
    }

    public final boolean isFlagK(String packageName) {
        return resolveBoolean(packageName, Flags.flagK);
    }

    public final boolean isFlagL(String packageName) {
        return resolveBoolean(packageName, Flags.flagL);
    }
}
