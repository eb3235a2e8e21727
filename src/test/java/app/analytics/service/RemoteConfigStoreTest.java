/*
 * Tests how RemoteConfigStore handles a remote config blob for one app. It parses and caches the
 * blob and answers value, event and sample-rate queries. It writes the audiences' filters into
 * SQLite under translated names, and on eviction it reloads from the stored blob. Helpers assemble
 * a Config message from entries, event settings and audiences, then serialize it. Every store call
 * runs inside Worker.run on a freshly started manager, and the static name maps set by a test are
 * reset afterwards.
 */
package app.analytics.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.messages.AudienceDefinition;
import app.messages.CodedInputBase;
import app.messages.CodedWriter;
import app.messages.Config;
import app.messages.ConfigEntry;
import app.messages.EventFilter;
import app.messages.ExtensionLookup;
import app.messages.MessageBase;
import app.messages.ParamFilter;
import app.messages.PropertyFilter;
import app.messages.EventConfig;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigStoreTest {
    static final String APP = "app.one";

    /**
     * The name maps are static. Emptying them after each test keeps one test's translations from
     * changing the names stored by the next.
     */
    @After
    public void clearNameMaps() {
        EventNameMap.NAMES = EventNameMap.MAPPED_NAMES = ParamNameMap.NAMES = ParamNameMap.MAPPED_NAMES = new String[0];
        UserPropertyNameMap.NAMES = UserPropertyNameMap.MAPPED_NAMES = new String[0];
    }

    static ConfigEntry entry(String key, String value) {
        ConfigEntry entry = new ConfigEntry();
        ConfigEntry.setKey(entry, key);
        ConfigEntry.setValue(entry, value);
        return entry;
    }

    /**
     * The three flags come back through the store as blacklist, allow list and sample rate.
     * purchase (true, false, 10) is blacklisted with rate 10; signup (false, true, 1) is allowed
     * with rate 1.
     */
    static EventConfig range(String label, boolean blacklisted, boolean allowed, int sampleRate) {
        EventConfig range = new EventConfig();
        range.label = label;
        range.enabled = blacklisted;
        range.required = allowed;
        range.priority = sampleRate;
        return range;
    }

    /**
     * The presence bit and the id are set together only when an id is given. A null id yields a
     * filter without one, which the store does not write to event_filters.
     * ensureParamFiltersIsMutable must precede the add.
     */
    static EventFilter eventFilter(Integer id, String eventName, String paramName) {
        EventFilter filter = new EventFilter();
        if (id != null) {
            filter.bitField |= 1;
            filter.filterId = id;
        }
        EventFilter.setEventName(filter, eventName);
        ParamFilter param = new ParamFilter();
        ParamFilter.setParamName(param, paramName);
        filter.ensureParamFiltersIsMutable();
        filter.paramFilters.add(param);
        return filter;
    }

    /**
     * The property filter always gets presence bit 1 and id 20 plus the audience id, for example
     * 25 for audience 5 and 20 for a null audience id.
     */
    static AudienceDefinition audience(Integer id, EventFilter eventFilter, String propertyName) {
        AudienceDefinition audience = new AudienceDefinition();
        audience.audienceId = id;
        audience.eventFilters = new EventFilter[]{eventFilter};
        PropertyFilter property = new PropertyFilter();
        property.bitField |= 1;
        property.filterId = 20 + (id == null ? 0 : id);
        PropertyFilter.setPropertyName(property, propertyName);
        audience.propertyFilters = new PropertyFilter[]{property};
        return audience;
    }

    /**
     * Sizes the array to exactly the serialized size and writes the message into it from offset 0.
     */
    static byte[] bytes(Config config) throws Exception {
        byte[] bytes = new byte[config.getSerializedSize()];
        config.writeTo(new CodedWriter(bytes, 0, bytes.length));
        return bytes;
    }

    /** A config with values, event settings and three audiences (one complete, one with an id-less filter, one id-less). */
    static byte[] config() throws Exception {
        Config config = new Config();
        config.sequence = 7L;
        config.enabled = true;
        config.entries = new ConfigEntry[]{entry("measurement.account.time_zone_offset_minutes", "330"), entry("measurement.upload.blacklist_internal", "1")};
        config.eventConfigs = new EventConfig[]{range("purchase", true, false, 10), range("signup", false, true, 1)};
        config.items = new AudienceDefinition[]{audience(5, eventFilter(11, "purchase", "value"), "level"),
                audience(6, eventFilter(null, "purchase", "value"), "level"), audience(null, eventFilter(13, "open", "x"), "y")};
        return bytes(config);
    }

    /**
     * Flattens the first four columns of each result row into one string joined by "/", with
     * columns 1 and 2 read as ints.
     */
    static List<String> rows(SQLiteDatabase database, String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = database.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0) + "/" + cursor.getInt(1) + "/" + cursor.getInt(2) + "/" + cursor.getString(3));
            }
        }
        return rows;
    }

    @Test
    public void storedConfigIsReadBackKeptInSqliteAndEvicted() throws Exception {
        // With these maps, purchase, value and level are stored and queried as _pur, _v and _lvl.
        EventNameMap.NAMES = new String[]{"purchase"};
        EventNameMap.MAPPED_NAMES = new String[]{"_pur"};
        ParamNameMap.NAMES = new String[]{"value"};
        ParamNameMap.MAPPED_NAMES = new String[]{"_v"};
        UserPropertyNameMap.NAMES = new String[]{"level"};
        UserPropertyNameMap.MAPPED_NAMES = new String[]{"_lvl"};
        MeasurementManager manager = Worker.start(null);
        byte[] config = config();
        Worker.run(manager, () -> {
            UploadController controller = new UploadController(manager);
            RemoteConfigStore store = controller.getConfigCache();
            // Records the app before its config is stored.
            controller.upsertAppRecord(MeasurementServiceProxyTest.metadata(APP, "i", null, null));
            assertTrue(store.storeRemoteConfig(APP, config, "fetch"));

            assertEquals("330", store.lookupValue(APP, "measurement.account.time_zone_offset_minutes"));
            // The stored string "330" is parsed into a long.
            assertEquals(330L, store.getTimeZoneOffsetMinutes(APP));
            assertTrue(store.isConfigEnabled(APP));
            assertTrue("translated name, blacklisted", store.isEventBlacklisted(APP, "_pur"));
            // With blacklist_internal set to "1", an underscore name that is not listed is
            // blacklisted too.
            assertTrue("internal names are all blacklisted", store.isEventBlacklisted(APP, "_other"));
            assertFalse(store.isEventBlacklisted(APP, "signup"));
            assertTrue(store.isEventAllowed(APP, "signup"));
            assertFalse(store.isEventAllowed(APP, "_pur"));
            // This name is allowed although the config never lists it.
            assertTrue("always allowed", store.isEventAllowed(APP, "ecommerce_purchase"));
            assertEquals(10, store.getSampleRate(APP, "_pur"));
            // A configured rate of 1 comes back as 1, the same value as an app with no rate at
            // all.
            assertEquals("a rate under 2 is dropped", 1, store.getSampleRate(APP, "signup"));

            SQLiteDatabase database = controller.getDataStore().getDatabase();
            // Only audience 5 is written. Audience 6's event filter has no id, and the third
            // audience has no audience id. The event filter keeps id 11, the property filter gets
            // 20 + 5, and both names are translated.
            assertEquals(List.of("app.one/5/11/_pur"), rows(database, "SELECT app_id, audience_id, filter_id, event_name FROM event_filters"));
            assertEquals(List.of("app.one/5/25/_lvl"), rows(database, "SELECT app_id, audience_id, filter_id, property_name FROM property_filters"));
            try (Cursor cursor = database.rawQuery("SELECT data FROM event_filters", null)) {
                cursor.moveToFirst();
                byte[] data = cursor.getBlob(0);
                // The data column holds the serialized EventFilter, and its nested parameter name
                // is translated too.
                EventFilter stored = MessageBase.parseFrom(EventFilter.DEFAULT_INSTANCE, CodedInputBase.newInstance(data, 0, data.length), ExtensionLookup.getEmptyRegistry());
                assertEquals("_v", stored.getParamFilter(0).getParamName());
            }

            Config cached = store.getRemoteConfig(APP);
            // Eviction drops the cached Config, so the next read parses the stored blob again into
            // a new object.
            store.evictConfig(APP);
            Config reloaded = store.getRemoteConfig(APP);
            assertNotSame(cached, reloaded);
            assertEquals(Long.valueOf(7L), reloaded.sequence);
            // The reloaded config keeps its sequence and entries but has no audiences; they live
            // only in the filter tables.
            assertEquals("the stored blob leaves the audiences out", 0, reloaded.items.length);
            assertEquals("330", store.lookupValue(APP, "measurement.account.time_zone_offset_minutes"));
            return null;
        });
    }

    @Test
    public void unreadableConfigReplacesTheOldOneWithNothing() throws Exception {
        MeasurementManager manager = Worker.start(null);
        byte[] config = config();
        Worker.run(manager, () -> {
            UploadController controller = new UploadController(manager);
            RemoteConfigStore store = controller.getConfigCache();
            // Before any store, lookups return null rather than a default.
            assertNull("nothing stored", store.lookupValue(APP, "measurement.account.time_zone_offset_minutes"));
            store.storeRemoteConfig(APP, config, null);
            // With the name maps empty (reset after each test), the event name is stored
            // untranslated.
            assertEquals("purchase", rows(controller.getDataStore().getDatabase(), "SELECT app_id, audience_id, filter_id, event_name FROM event_filters").get(0).split("/")[3]);

            // Unreadable bytes still count as stored. They replace the old config with an empty
            // one, so the value is null, the rate is the default 1, the config is disabled and the
            // filter rows are removed.
            assertTrue(store.storeRemoteConfig(APP, new byte[]{(byte) 0xFF, 1, 2}, null));
            assertNull(store.lookupValue(APP, "measurement.account.time_zone_offset_minutes"));
            assertEquals(1, store.getSampleRate(APP, "purchase"));
            assertFalse(store.isConfigEnabled(APP));
            assertTrue(rows(controller.getDataStore().getDatabase(), "SELECT app_id, audience_id, filter_id, event_name FROM event_filters").isEmpty());

            Config bad = new Config();
            bad.entries = new ConfigEntry[]{entry("measurement.account.time_zone_offset_minutes", "abc")};
            store.storeRemoteConfig(APP, bytes(bad), null);
            // An offset that cannot be parsed as a number reads as 0.
            assertEquals("unparsable offset", 0L, store.getTimeZoneOffsetMinutes(APP));
            return null;
        });
    }
}
