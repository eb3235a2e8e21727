/*
 * Keeps a per-app cache of remote config and answers event, sampling and key-value lookups from
 * it. On first use, each lookup loads the stored bytes from the data store into six maps keyed by
 * app id. storeRemoteConfig takes new config bytes and refreshes the same caches. It then renames
 * the audience filter fields, rewrites the app's filter rows in a single transaction, and saves
 * the config to the apps table without its audience definitions. The public methods mostly check
 * that they run on the worker thread, and the config methods also check that the component is
 * initialized.
 */
package app.analytics.service;

import androidx.collection.ArrayMap;
import support.util.ParcelHelper;

import app.messages.AudienceDefinition;
import app.messages.CodedWriter;
import app.messages.Config;
import app.messages.ConfigEntry;
import app.messages.EventFilter;
import app.messages.MessageBase;
import app.messages.ParamFilter;
import app.messages.PropertyFilter;
import app.messages.EventConfig;
import app.messages.StreamCodedInput;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class RemoteConfigStore extends NetworkComponent implements ValueLookup {
    /**
     * Inclusive bounds for a per-event sampling rate. cacheEventMaps logs and drops a rate outside
     * them, such as 1 or 70000, so getSampleRate falls back to 1 for that event.
     */
    public static int minSampleRate = 2;
    public static int maxSampleRate = 65535;
    /**
     * Each map is keyed by app id. ensureConfigLoaded puts null values for an app with no stored
     * config bytes, so callers must treat a null inner map as nothing configured.
     */
    public final Map<String, Map<String, String>> propertyValues = new ArrayMap<>();
    public final Map<String, Map<String, Boolean>> eventBlacklistFlags = new ArrayMap<>();
    public final Map<String, Map<String, Boolean>> eventFlags = new ArrayMap<>();
    public final Map<String, Config> configs = new ArrayMap<>();
    /**
     * Holds the source string passed to storeRemoteConfig. A config read back from the data store
     * records null here.
     */
    public final Map<String, String> configSources = new ArrayMap<>();
    public final Map<String, Map<String, Integer>> sampleRates = new ArrayMap<>();

    public RemoteConfigStore(UploadController uploadController) {
        super(uploadController);
    }

    public final boolean isConfigEnabled(String str) {
        checkOnWorkerThread();
        Config remoteConfig = getRemoteConfig(str);
        // True only when the config exists and its enabled flag is both set and true. A missing
        // config or an unset flag gives false.
        return (remoteConfig == null || remoteConfig.enabled == null || !remoteConfig.enabled.booleanValue()) ? false : true;
    }

    public final boolean isEventAllowed(String str, String str2) {
        checkOnWorkerThread();
        ensureConfigLoaded(str);
        // This event name is allowed before any flags are consulted, even when the app has no
        // config.
        if ("ecommerce_purchase".equals(str2)) {
            return true;
        }
        // These flags come from each event config's required field. An app or event with no entry,
        // or with a null flag, counts as not allowed.
        if (eventFlags.get(str) != null) {
            return eventFlags.get(str).get(str2) != null ? eventFlags.get(str).get(str2).booleanValue() : false;
        }
        return false;
    }

    public final boolean isEventBlacklisted(String str, String str2) {
        checkOnWorkerThread();
        ensureConfigLoaded(str);
        // Each app-wide switch applies only when its value is exactly "1" and the event name falls
        // in the matching class. Both switches are checked before the per-event flags.
        if ("1".equals(lookupValue(str, "measurement.upload.blacklist_internal")) && EventNameUtils.isInternalName(str2)) {
            return true;
        }
        if ("1".equals(lookupValue(str, "measurement.upload.blacklist_public")) && EventNameUtils.isPublicName(str2)) {
            return true;
        }
        // These flags come from each event config's enabled field. A missing or null flag means
        // the event is not blacklisted.
        if (eventBlacklistFlags.get(str) != null) {
            return eventBlacklistFlags.get(str).get(str2) != null ? eventBlacklistFlags.get(str).get(str2).booleanValue() : false;
        }
        return false;
    }

    public final int getSampleRate(String str, String str2) {
        Integer num;
        checkOnWorkerThread();
        ensureConfigLoaded(str);
        // Stored rates already lie between minSampleRate and maxSampleRate, so a result of 1 can
        // only come from this default.
        if (sampleRates.get(str) == null || (num = sampleRates.get(str).get(str2)) == null) {
            return 1;
        }
        return num.intValue();
    }

    public final Config getRemoteConfig(String str) {
        checkInitialized();
        checkOnWorkerThread();
        // Throws on an empty app id before the cache is touched.
        ParcelHelper.checkNotEmpty(str);
        ensureConfigLoaded(str);
        return configs.get(str);
    }

    @Override
    public final String lookupValue(String str, String str2) {
        checkOnWorkerThread();
        ensureConfigLoaded(str);
        // Reads the string map built by extractConfigValues. An app without stored config has a
        // null map here, so the lookup returns null.
        Map<String, String> map = propertyValues.get(str);
        if (map != null) {
            return map.get(str2);
        }
        return null;
    }

    public final long getTimeZoneOffsetMinutes(String str) {
        String lookupValue = lookupValue(str, "measurement.account.time_zone_offset_minutes");
        // A missing or empty value gives offset 0. "-300" parses to -300, while a non-numeric
        // value such as "5h" is logged and also gives 0.
        if (TextUtils.isEmpty(lookupValue)) {
            return 0;
        }
        try {
            return Long.parseLong(lookupValue);
        } catch (NumberFormatException e) {
            getLogger().warnLogger.log("Unable to parse timezone offset. appId", ServiceLogger.wrapRaw(str), e);
            return 0;
        }
    }

    @Override
    public final boolean initializesItself() {
        return false;
    }

    public final void ensureConfigLoaded(String str) {
        checkInitialized();
        checkOnWorkerThread();
        ParcelHelper.checkNotEmpty(str);
        // Any null config triggers a reload, including apps already recorded as having no config,
        // so those apps read the data store on every lookup. evictConfig relies on this reload
        // because it clears only the configs entry.
        if (configs.get(str) == null) {
            byte[] configBytes = getDataStore().getRemoteConfigBytes(str);
            if (configBytes == null) {
                // All six maps get an explicit null entry, so later lookups see a consistent state
                // with nothing configured.
                propertyValues.put(str, null);
                eventBlacklistFlags.put(str, null);
                eventFlags.put(str, null);
                configs.put(str, null);
                configSources.put(str, null);
                sampleRates.put(str, null);
                return;
            }
            Config parseRemoteConfig = parseRemoteConfig(str, configBytes);
            propertyValues.put(str, extractConfigValues(parseRemoteConfig));
            cacheEventMaps(str, parseRemoteConfig);
            configs.put(str, parseRemoteConfig);
            // A config read back from storage has no known source, so its source is set to null.
            configSources.put(str, null);
        }
    }

    public static Map<String, String> extractConfigValues(Config config) {
        ConfigEntry[] configEntries;
        Map<String, String> values = new ArrayMap<>();
        // A null config or a null entry array gives an empty map, never null. Null entries are
        // skipped, and when a key repeats, the last value wins.
        if (!(config == null || (configEntries = config.entries) == null)) {
            for (ConfigEntry entry : configEntries) {
                if (entry != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return values;
    }

    /**
     * Always replaces all three event maps for the app, with empty maps when the config or its
     * event configs are null. One with an empty label is logged and skipped. A translated label is
     * written back into the range itself. range.enabled feeds the blacklist map and range.required
     * feeds the allow map.
     */
    public final void cacheEventMaps(String str, Config config) {
        EventConfig[] rangeArr;
        Map<String, Boolean> blacklistFlags = new ArrayMap<>();
        Map<String, Boolean> allowFlags = new ArrayMap<>();
        Map<String, Integer> rates = new ArrayMap<>();
        if (config != null && (rangeArr = config.eventConfigs) != null) {
            for (EventConfig range : rangeArr) {
                if (TextUtils.isEmpty(range.label)) {
                    getLogger().warnLogger.log("EventConfig contained null event name");
                } else {
                    // The label is looked up in the event name tables. A non-empty mapped name
                    // replaces the label, so both the maps and the config itself use the new name.
                    String mappedName = ParcelHelper.translateName(range.label, EventNameMap.NAMES, EventNameMap.MAPPED_NAMES);
                    if (!TextUtils.isEmpty(mappedName)) {
                        range.label = mappedName;
                    }
                    // A later event config with the same label overwrites the earlier flags. A
                    // null Boolean is stored as is, and the callers read it as false.
                    blacklistFlags.put(range.label, range.enabled);
                    allowFlags.put(range.label, range.required);
                    if (range.priority != null) {
                        // Only a non-null rate within the inclusive bounds is kept. With the
                        // defaults, 2 and 65535 are stored, while 1 is logged and dropped.
                        if (range.priority.intValue() < minSampleRate || range.priority.intValue() > maxSampleRate) {
                            getLogger().warnLogger.log("Invalid sampling rate. Event name, sample rate", range.label, range.priority);
                        } else {
                            rates.put(range.label, range.priority);
                        }
                    }
                }
            }
        }
        // The new maps replace the old ones as a whole, so an event dropped from the config loses
        // its flags and rate.
        eventBlacklistFlags.put(str, blacklistFlags);
        eventFlags.put(str, allowFlags);
        sampleRates.put(str, rates);
    }

    public final Config parseRemoteConfig(String str, byte[] bArr) {
        // Missing bytes and bytes that fail to parse both give an empty Config, never null, so
        // callers can read its fields without checking the config for null.
        if (bArr == null) {
            return new Config();
        }
        StreamCodedInput codedInput = new StreamCodedInput(bArr, 0, bArr.length);
        Config config = new Config();
        try {
            config.mergeFrom(codedInput);
            getLogger().verboseLogger.log("Parsed config. version, gmp_app_id", config.sequence, config.label);
            return config;
        } catch (IOException e) {
            getLogger().warnLogger.log("Unable to merge remote config. appId", ServiceLogger.wrapRaw(str), e);
            // Returns a fresh Config rather than the partly merged one.
            return new Config();
        }
    }

    /**
     * Updates every in-memory cache before any database work. It returns true on every path that
     * does not throw, even when the apps row update fails.
     */
    public final boolean storeRemoteConfig(String str, byte[] bArr, String str2) {
        checkInitialized();
        checkOnWorkerThread();
        ParcelHelper.checkNotEmpty(str);
        Config parseRemoteConfig = parseRemoteConfig(str, bArr);
        cacheEventMaps(str, parseRemoteConfig);
        configs.put(str, parseRemoteConfig);
        configSources.put(str, str2);
        propertyValues.put(str, extractConfigValues(parseRemoteConfig));
        NetworkComponent networkComponent = getSettings();
        AudienceDefinition[] audiences = parseRemoteConfig.items;
        ParcelHelper.checkNotNull(audiences);
        // Replace event, parameter and property names in the audience filters through the name maps
        for (int i = 0; i < audiences.length; i++) {
            AudienceDefinition audience = audiences[i];
            if (audience.eventFilters != null) {
                for (int i2 = 0; i2 < audience.eventFilters.length; i2++) {
                    // The original builder is only read from, while the clone receives the renamed
                    // fields, so the param-filter loop below indexes an unchanged source.
                    EventFilter.Builder builder = (EventFilter.Builder) audience.eventFilters[i2].toBuilder();
                    EventFilter.Builder updatedBuilder = (EventFilter.Builder) builder.clone();
                    // z records whether any name changed. An event filter with no changes stays
                    // the original object.
                    boolean z = false;
                    String eventName = ParcelHelper.translateName(((EventFilter) ((MessageBase.Builder) builder).instance).getEventName(), EventNameMap.NAMES, EventNameMap.MAPPED_NAMES);
                    if (eventName != null) {
                        updatedBuilder.copyOnWrite();
                        EventFilter.setEventName((EventFilter) updatedBuilder.instance, eventName);
                        z = true;
                    }
                    for (int i3 = 0; i3 < ((EventFilter) ((MessageBase.Builder) builder).instance).getParamFilterCount(); i3++) {
                        ParamFilter paramFilter = ((EventFilter) ((MessageBase.Builder) builder).instance).getParamFilter(i3);
                        String paramName = ParcelHelper.translateName(paramFilter.getParamName(), ParamNameMap.NAMES, ParamNameMap.MAPPED_NAMES);
                        if (paramName != null) {
                            ParamFilter.Builder paramBuilder = (ParamFilter.Builder) paramFilter.toBuilder();
                            paramBuilder.copyOnWrite();
                            ParamFilter.setParamName((ParamFilter) paramBuilder.instance, paramName);
                            ParamFilter updatedParamFilter = (ParamFilter) paramBuilder.build();
                            updatedBuilder.copyOnWrite();
                            // Replaces the param filter at the same index i3, so filter order is
                            // kept.
                            EventFilter.setParamFilter((EventFilter) updatedBuilder.instance, i3, updatedParamFilter);
                            z = true;
                        }
                    }
                    if (z) {
                        audience.eventFilters[i2] = (EventFilter) updatedBuilder.build();
                    }
                }
            }
            if (audience.propertyFilters != null) {
                for (int i4 = 0; i4 < audience.propertyFilters.length; i4++) {
                    PropertyFilter propertyFilter = audience.propertyFilters[i4];
                    // Each renamed property filter is rebuilt and written straight back into the
                    // audience's array.
                    String propertyName = ParcelHelper.translateName(propertyFilter.getPropertyName(), UserPropertyNameMap.NAMES, UserPropertyNameMap.MAPPED_NAMES);
                    if (propertyName != null) {
                        PropertyFilter[] propertyFilters = audience.propertyFilters;
                        PropertyFilter.Builder propertyBuilder = (PropertyFilter.Builder) propertyFilter.toBuilder();
                        propertyBuilder.copyOnWrite();
                        PropertyFilter.setPropertyName((PropertyFilter) propertyBuilder.instance, propertyName);
                        propertyFilters[i4] = (PropertyFilter) propertyBuilder.build();
                    }
                }
            }
        }
        MeasurementDatabase dataStore = networkComponent.getDataStore();
        dataStore.checkInitialized();
        dataStore.checkOnWorkerThread();
        ParcelHelper.checkNotEmpty(str);
        ParcelHelper.checkNotNull(audiences);
        SQLiteDatabase database = dataStore.getDatabase();
        // The deletes and inserts below commit together. If anything throws, endTransaction in the
        // finally block runs without setTransactionSuccessful, and the changes are rolled back.
        database.beginTransaction();
        try {
            dataStore.checkInitialized();
            dataStore.checkOnWorkerThread();
            ParcelHelper.checkNotEmpty(str);
            SQLiteDatabase filterDatabase = dataStore.getDatabase();
            // Drops all existing filter rows for the app first, so afterwards the rows reflect
            // only this config's audiences.
            filterDatabase.delete("property_filters", "app_id=?", new String[]{str});
            filterDatabase.delete("event_filters", "app_id=?", new String[]{str});
            for (AudienceDefinition audience2 : audiences) {
                dataStore.checkInitialized();
                dataStore.checkOnWorkerThread();
                ParcelHelper.checkNotEmpty(str);
                ParcelHelper.checkNotNull(audience2);
                ParcelHelper.checkNotNull(audience2.eventFilters);
                ParcelHelper.checkNotNull(audience2.propertyFilters);
                // An audience without an ID is logged and stores nothing.
                if (audience2.audienceId == null) {
                    dataStore.getLogger().warnLogger.log("Audience with no ID. appId", ServiceLogger.wrapRaw(str));
                } else {
                    int intValue = audience2.audienceId.intValue();
                    // An audience with any filter lacking an ID is skipped entirely
                    boolean hasIds = true;
                    for (EventFilter eventFilter : audience2.eventFilters) {
                        if (!eventFilter.hasFilterId()) {
                            dataStore.getLogger().warnLogger.log("Event filter with no ID. Audience definition ignored. appId, audienceId", ServiceLogger.wrapRaw(str), audience2.audienceId);
                            hasIds = false;
                            break;
                        }
                    }
                    if (hasIds) {
                        for (PropertyFilter propertyFilter2 : audience2.propertyFilters) {
                            if (!propertyFilter2.hasFilterId()) {
                                dataStore.getLogger().warnLogger.log("Property filter with no ID. Audience definition ignored. appId, audienceId", ServiceLogger.wrapRaw(str), audience2.audienceId);
                                hasIds = false;
                                break;
                            }
                        }
                    }
                    if (hasIds) {
                        boolean z2 = true;
                        // Stops at the first failed store. z2 then stays false, and no property
                        // filter is attempted.
                        for (EventFilter eventFilter2 : audience2.eventFilters) {
                            z2 = dataStore.storeEventFilter(str, intValue, eventFilter2);
                            if (!z2) {
                                break;
                            }
                        }
                        if (z2) {
                            PropertyFilter[] propertyFilters = audience2.propertyFilters;
                            int length = propertyFilters.length;
                            int i5 = 0;
                            while (true) {
                                if (i5 >= length) {
                                    break;
                                }
                                z2 = dataStore.storePropertyFilter(str, intValue, propertyFilters[i5]);
                                if (!z2) {
                                    break;
                                }
                                i5++;
                            }
                        }
                        // A partial write is undone by deleting every filter row for this
                        // audience. Each audience is therefore stored whole or not at all, and the
                        // other audiences keep their rows.
                        if (!z2) {
                            dataStore.checkInitialized();
                            dataStore.checkOnWorkerThread();
                            ParcelHelper.checkNotEmpty(str);
                            SQLiteDatabase audienceDatabase = dataStore.getDatabase();
                            audienceDatabase.delete("property_filters", "app_id=? and audience_id=?", new String[]{str, String.valueOf(intValue)});
                            audienceDatabase.delete("event_filters", "app_id=? and audience_id=?", new String[]{str, String.valueOf(intValue)});
                        }
                    }
                }
            }
            // Collects the IDs of every audience in the config and passes them to retainAudiences.
            // This includes null IDs from audiences skipped above.
            List<Integer> audienceIds = new ArrayList<>();
            for (AudienceDefinition audience3 : audiences) {
                audienceIds.add(audience3.audienceId);
            }
            dataStore.retainAudiences(str, audienceIds);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Store the config without its audience definitions
        byte[] configBytes;
        try {
            // The Config cached in configs is this same object, so clearing items also removes the
            // audience definitions from the cached copy.
            parseRemoteConfig.items = null;
            configBytes = new byte[parseRemoteConfig.getSerializedSize()];
            parseRemoteConfig.writeTo(new CodedWriter(configBytes, 0, configBytes.length));
        } catch (IOException e) {
            getLogger().warnLogger.log("Unable to serialize reduced-size config. Storing full config instead. appId", ServiceLogger.wrapRaw(str), e);
            // If serialization fails, the original bytes are saved, so the stored config may still
            // carry its audience definitions.
            configBytes = bArr;
        }
        MeasurementDatabase appStore = getDataStore();
        ParcelHelper.checkNotEmpty(str);
        appStore.checkOnWorkerThread();
        appStore.checkInitialized();
        ContentValues contentValues = new ContentValues();
        contentValues.put("remote_config", configBytes);
        try {
            // Zero updated rows means no apps row exists for this app id. That case and SQLite
            // errors are only logged.
            if (appStore.getDatabase().update("apps", contentValues, "app_id = ?", new String[]{str}) == 0) {
                appStore.getLogger().errorLogger.log("Failed to update remote config (got 0). appId", ServiceLogger.wrapRaw(str));
            }
        } catch (SQLiteException e2) {
            appStore.getLogger().errorLogger.log("Error storing remote config. appId", ServiceLogger.wrapRaw(str), e2);
        }
        return true;
    }

    public final void evictConfig(String str) {
        checkOnWorkerThread();
        // Only the parsed config is removed. The next ensureConfigLoaded call sees it missing and
        // rebuilds every map from the stored bytes.
        configs.remove(str);
    }

    public final boolean isPublicBlacklistEnabled(String str) {
        // The same exact "1" test that isEventBlacklisted applies to public names, so a value such
        // as "true" does not count.
        return "1".equals(lookupValue(str, "measurement.upload.blacklist_public"));
    }

    public final boolean isInternalBlacklistEnabled(String str) {
        // The same exact "1" test that isEventBlacklisted applies to internal names.
        return "1".equals(lookupValue(str, "measurement.upload.blacklist_internal"));
    }
}
