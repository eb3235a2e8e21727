/*
 * Caches string values from a content provider in static maps shared by all callers and guarded by
 * the class lock. initCache creates the cache and registers a GservicesObserver on first use; once
 * that observer sets invalidated, the next call clears every map and replaces generation.
 * getString answers from the cache, bulk-loads all values under a registered prefix when the key
 * has one, and otherwise queries the single key outside the lock, storing the answer only if no
 * invalidation happened meanwhile.
 */
package app.messages;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

public class GservicesCache {
    public static HashMap<String, String> cache;
    public static Object generation;
    public static boolean prefixLoaded;
    public static final Uri GSERVICES_URI = Uri.parse("content://com.google.android.gsf.gservices");
    public static final Uri GSERVICES_PREFIX_URI = Uri.parse("content://com.google.android.gsf.gservices/prefix");
    /**
     * Matched case-insensitively against the whole string, so "Yes" and "ON" match TRUE_PATTERN.
     */
    public static final Pattern TRUE_PATTERN = Pattern.compile("^(1|true|t|on|yes|y)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_PATTERN = Pattern.compile("^(0|false|f|off|no|n)$", Pattern.CASE_INSENSITIVE);
    public static final AtomicBoolean invalidated = new AtomicBoolean();
    public static final HashMap<String, Boolean> booleanCache = new HashMap<>();
    public static final HashMap<String, Integer> intCache = new HashMap<>();
    public static final HashMap<String, Long> longCache = new HashMap<>();
    public static final HashMap<String, Float> floatCache = new HashMap<>();
    /**
     * While empty, no key takes the prefix branch of getString.
     */
    public static String[] prefixes = new String[0];

    public static String getString(ContentResolver contentResolver, String key){
        Object currentGeneration;
        synchronized (GservicesCache.class) {
            initCache(contentResolver);
            currentGeneration = generation;
            // A key whose query found no row is stored as null, so it is answered here without
            // another query.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            for (String startsWith : prefixes) {
                if (key.startsWith(startsWith)) {
                    // The bulk query runs again only if it has not run since the last clear or the
                    // cache is empty; otherwise a prefixed key missing from the cache gives null.
                    if (!prefixLoaded || cache.isEmpty()) {
                        String[] strArr = prefixes;
                        HashMap hashMap = cache;
                        Cursor query2 = contentResolver.query(GSERVICES_PREFIX_URI, null, null, strArr, null);
                        TreeMap treeMap = new TreeMap();
                        if (query2 != null) {
                            try {
                                while (query2.moveToNext()) {
                                    // Column 0 holds the key and column 1 the value.
                                    treeMap.put(query2.getString(0), query2.getString(1));
                                }
                            } finally {
                                query2.close();
                            }
                        }
                        hashMap.putAll(treeMap);
                        prefixLoaded = true;
                        if (cache.containsKey(key)) {
                            return cache.get(key);
                        }
                    }
                    return null;
                }
            }
        }
        // The lock is released, so other callers are not held up while this query runs.
        Cursor query3 = contentResolver.query(GSERVICES_URI, null, null, new String[]{key}, null);
        if (query3 == null) {
            return null;
        }
        try {
            if (query3.moveToFirst()) {
                String string = query3.getString(1);
                // currentGeneration was read under the lock before the query, so storeIfCurrent
                // drops a result that predates an invalidation.
                storeIfCurrent(currentGeneration, key, string);
                return string;
            }
            storeIfCurrent(currentGeneration, key, null);

            return null;
        } finally {
            query3.close();
        }
    }

    public static void initCache(ContentResolver contentResolver){
        if (cache == null) {
            invalidated.set(false);
            cache = new HashMap();
            generation = new Object();
            prefixLoaded = false;
            contentResolver.registerContentObserver(GSERVICES_URI, true, new GservicesObserver(null));
        } else if (invalidated.getAndSet(false)) {
            cache.clear();
            booleanCache.clear();
            intCache.clear();
            longCache.clear();
            floatCache.clear();
            // The new object makes any single-key query still in flight fail the identity check in
            // storeIfCurrent.
            generation = new Object();
            prefixLoaded = false;
        }
    }

    public static void storeIfCurrent(Object queryGeneration, String key, String value){
        synchronized (GservicesCache.class) {
            if (queryGeneration == generation) {
                cache.put(key, value);
            }
        }
    }
}
