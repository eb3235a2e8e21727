/*
 * Stands in for two content providers of other apps: the Gservices provider
 * (content://com.google.android.gsf.gservices and its /prefix) that GservicesCache reads, and the
 * flag provider of the Google Play services app (FlagConfig.forAuthority(...)) that ProviderFlag
 * reads. It serves the key/values put into it (values, or insert with "key" and "value", which
 * notifies observers of the uri): selection args [key] give that key's row (key, value); on
 * .../prefix every row whose key starts with one of the args.
 */
package stubs.messages;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps its entries in a TreeMap, so query returns rows sorted by key, each key at most once even
 * when several selection args match it; delete and update change nothing and return 0.
 */
public class KeyValueProvider extends ContentProvider {
    public final Map<String, String> values = new TreeMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"key", "value"});
        boolean prefix = "prefix".equals(uri.getLastPathSegment());
        for (Map.Entry<String, String> entry : values.entrySet()) {
            for (String arg : selectionArgs) {
                if (prefix ? entry.getKey().startsWith(arg) : entry.getKey().equals(arg)) {
                    cursor.addRow(new Object[]{entry.getKey(), entry.getValue()});
                    break;
                }
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        values.put(contentValues.getAsString("key"), contentValues.getAsString("value"));
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
