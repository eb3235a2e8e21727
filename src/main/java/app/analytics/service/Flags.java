/*
 * Holds the settings as final static Flag constants next to three mutable static hooks that every
 * caller in the process shares. The constants never change. Assigning platformInfo, manager or
 * valueLookup affects every later reader. platformInfo and manager stay null until something
 * assigns them.
 */
package app.analytics.service;

/**
 * The settings MetadataConfig and MeasurementManager resolve, with their defaults.
 */
public final class Flags {
    public static ThreadChecker platformInfo;
    public static MeasurementManager manager;
    /**
     * Answers null for every package and flag name until replaced, and a null given to
     * Flag.resolve yields that flag's default.
     */
    public static ValueLookup valueLookup = (packageName, flagName) -> null;
    public static final Flag<String> LOG_TAG = new Flag<>("measurement.log_tag", "AppMeasurement");
    /**
     * These two resolve to true when given null; every other boolean flag here resolves to false.
     */
    public static final Flag<Boolean> checkEnabledState = new Flag<>("measurement.check_enabled_state", true);
    public static final Flag<Boolean> honorDataCollectionDefault = new Flag<>("measurement.honor_data_collection_default", true);
    public static final Flag<Boolean> SAFELISTED_EVENTS_ENABLED = new Flag<>("measurement.safelisted_events_enabled", false);
    public static final Flag<String> stringFlag = new Flag<>("measurement.string_flag", "");
    public static final Flag<String> defaultStringFlag = new Flag<>("measurement.default_string_flag", "");
    /**
     * Numeric defaults are zero: resolving null gives 0L here and 0 for intFlag.
     */
    public static final Flag<Long> defaultLongFlag = new Flag<>("measurement.default_long_flag", 0L);
    public static final Flag<Boolean> defaultBooleanFlag = new Flag<>("measurement.default_boolean_flag", false);
    public static final Flag<Boolean> enabledFlag = new Flag<>("measurement.enabled_flag", false);
    public static final Flag<Integer> intFlag = new Flag<>("measurement.int_flag", 0);
    public static final Flag<Boolean> flagB = new Flag<>("measurement.flag_b", false);
    public static final Flag<Boolean> flagC = new Flag<>("measurement.flag_c", false);
    public static final Flag<Boolean> flagD = new Flag<>("measurement.flag_d", false);
    public static final Flag<Boolean> flagE = new Flag<>("measurement.flag_e", false);
    public static final Flag<Boolean> flagF = new Flag<>("measurement.flag_f", false);
    public static final Flag<Boolean> flagG = new Flag<>("measurement.flag_g", false);
    public static final Flag<Boolean> flagH = new Flag<>("measurement.flag_h", false);
    public static final Flag<Boolean> flagI = new Flag<>("measurement.flag_i", false);
    public static final Flag<Boolean> flagJ = new Flag<>("measurement.flag_j", false);
    public static final Flag<Boolean> flagK = new Flag<>("measurement.flag_k", false);
    public static final Flag<Boolean> flagL = new Flag<>("measurement.flag_l", false);
}
