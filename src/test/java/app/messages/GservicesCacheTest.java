/*
 * Checks how GservicesCache.getString caches values from a key-value provider registered at the
 * gservices authority. Values and misses are cached until a change reaches the cache's observer.
 * Keys under a listed prefix come from one bulk load. setUp clears the static cache and prefixes
 * before each test, because both persist between tests.
 */
package app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.messages.KeyValueProvider;

@RunWith(RobolectricTestRunner.class)
public class GservicesCacheTest {
    private KeyValueProvider provider;
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Both fields are static, so without this reset values cached by an earlier test would
        // answer here.
        GservicesCache.cache = null;
        GservicesCache.prefixes = new String[0];
        provider = Robolectric.buildContentProvider(KeyValueProvider.class).create("com.google.android.gsf.gservices").get();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void valuesAndMissesAreCachedUntilTheObserverHearsOfAChange() {
        provider.values.put("a", "1");
        assertEquals("1", GservicesCache.getString(resolver, "a"));
        // The miss is cached as well, not only the hit.
        assertNull(GservicesCache.getString(resolver, "b"));
        provider.values.put("a", "2");
        provider.values.put("b", "x");
        assertEquals("1", GservicesCache.getString(resolver, "a"));
        // Provider changes alone are not seen: both the old "1" and the cached null come back.
        assertNull(GservicesCache.getString(resolver, "b"));

        ContentValues change = new ContentValues();
        change.put("key", "c");
        change.put("value", "3");
        // After this insert the cache answers fresh values for a and b too, so one change empties
        // the whole cache, not only key c.
        resolver.insert(GservicesCache.GSERVICES_URI, change);
        assertEquals("2", GservicesCache.getString(resolver, "a"));
        assertEquals("x", GservicesCache.getString(resolver, "b"));
        assertEquals("3", GservicesCache.getString(resolver, "c"));
    }

    @Test
    public void prefixedKeysComeFromOneBulkLoad() {
        GservicesCache.prefixes = new String[]{"p."};
        provider.values.put("p.one", "1");
        provider.values.put("p.two", "2");
        provider.values.put("q.one", "q");
        // The first prefixed lookup loads every key under "p." at once.
        assertEquals("1", GservicesCache.getString(resolver, "p.one"));
        provider.values.put("p.two", "changed");
        provider.values.put("p.three", "3");
        // The later change to p.two is not seen, because the bulk-loaded value is served.
        assertEquals("2", GservicesCache.getString(resolver, "p.two"));
        // A prefixed key the bulk load did not bring is null, with no single-key query.
        assertNull(GservicesCache.getString(resolver, "p.three"));
        // A key outside every prefix still gets its own query.
        assertEquals("q", GservicesCache.getString(resolver, "q.one"));
    }
}
