/*
 * Opens one SQLite database lazily on the worker thread and keeps three tables in it: apps, keyed
 * by app id, and event and property filters, keyed by app, audience and filter id. Filters are
 * serialized to bytes and written with replace-on-conflict, so storing the same three ids again
 * overwrites the row. retainAudiences prunes whole audiences from both filter tables at once. The
 * read methods for user and conditional properties return empty lists without touching the
 * database.
 */
package app.analytics.service;

import app.messages.CodedWriter;
import app.messages.EventFilter;
import app.messages.MessageBase;
import app.messages.PropertyFilter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The measurement's SQLite store: apps (with their remote config) and the audience filters.
 */
public final class MeasurementDatabase extends NetworkComponent {
    public SQLiteOpenHelper helper;

    public MeasurementDatabase(UploadController host) {
        super(host);
    }

    @Override
    public final boolean initializesItself() {
        return false;
    }

    public final SQLiteDatabase getDatabase() {
        // Every database access goes through here, so all reads and writes must run on the worker
        // thread.
        checkOnWorkerThread();
        if (this.helper == null) {
            // onCreate builds the tables only when measurement.db does not exist yet; an existing
            // file keeps its tables, since the version stays 1.
            this.helper = new SQLiteOpenHelper(manager.appContext, "measurement.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE apps (app_id TEXT PRIMARY KEY, app_instance_id TEXT, remote_config BLOB)");
                    db.execSQL("CREATE TABLE event_filters (app_id TEXT, audience_id INTEGER, filter_id INTEGER, event_name TEXT, data BLOB, PRIMARY KEY (app_id, audience_id, filter_id))");
                    db.execSQL("CREATE TABLE property_filters (app_id TEXT, audience_id INTEGER, filter_id INTEGER, property_name TEXT, data BLOB, PRIMARY KEY (app_id, audience_id, filter_id))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return this.helper.getWritableDatabase();
    }

    public final byte[] getRemoteConfigBytes(String appId) {
        checkInitialized();
        // The cursor is closed on return; null means the app has no row in apps.
        try (Cursor cursor = getDatabase().query("apps", new String[]{"remote_config"}, "app_id = ?", new String[]{appId}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }

    public final boolean storeEventFilter(String appId, int audienceId, EventFilter filter) {
        ContentValues values = new ContentValues();
        // Only the name column differs between the two filter kinds; storeFilter adds the shared
        // columns to this same map.
        values.put("event_name", filter.getEventName());
        return storeFilter("event_filters", appId, audienceId, filter.filterId, values, filter);
    }

    public final boolean storePropertyFilter(String appId, int audienceId, PropertyFilter filter) {
        ContentValues values = new ContentValues();
        values.put("property_name", filter.getPropertyName());
        return storeFilter("property_filters", appId, audienceId, filter.filterId, values, filter);
    }

    /**
     * Stores the filter's bytes with its ids; false when it cannot be written.
     */
    public final boolean storeFilter(String table, String appId, int audienceId, int filterId, ContentValues values, MessageBase<?, ?> filter) {
        byte[] data = new byte[filter.getSerializedSize()];
        try {
            filter.writeTo(new CodedWriter(data, 0, data.length));
        } catch (IOException e) {
            // A filter that cannot be serialized is logged and skipped, which leaves any stored
            // row with the same ids untouched.
            getLogger().errorLogger.log("Failed to serialize filter. appId", ServiceLogger.wrapRaw(appId), e);
            return false;
        }
        values.put("app_id", appId);
        values.put("audience_id", audienceId);
        values.put("filter_id", filterId);
        values.put("data", data);
        // CONFLICT_REPLACE overwrites an existing row with the same app, audience and filter id;
        // -1 means the insert failed.
        if (getDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
            getLogger().errorLogger.log("Failed to insert filter (got -1). appId", ServiceLogger.wrapRaw(appId));
            return false;
        }
        return true;
    }

    /**
     * Deletes the app's filters of every audience not in the list.
     */
    public final void retainAudiences(String appId, List<Integer> audienceIds) {
        // The app id goes first so it binds to the first ?, followed by the audience ids in
        // placeholder order.
        List<String> args = new ArrayList<>();
        args.add(appId);
        StringBuilder placeholders = new StringBuilder();
        for (Integer audienceId : audienceIds) {
            // Null entries are skipped, so they add no placeholder and keep no audience.
            if (audienceId != null) {
                placeholders.append(placeholders.length() == 0 ? "?" : ",?");
                args.add(String.valueOf(audienceId));
            }
        }
        // Example: ids [3, null, 7] give app_id=? and audience_id not in (?,?) with args [appId,
        // "3", "7"]; an empty list, or one holding only nulls, deletes every filter of the app.
        String where = placeholders.length() == 0 ? "app_id=?" : "app_id=? and audience_id not in (" + placeholders + ")";
        String[] whereArgs = args.toArray(new String[0]);
        // Both tables use the same clause, so an audience's event and property filters are removed
        // together.
        getDatabase().delete("event_filters", where, whereArgs);
        getDatabase().delete("property_filters", where, whereArgs);
    }

    /**
     * No user properties are kept in this store.
     */
    public final List<UserAttributeParcel> readStrings(String appId, String origin, String name) {
        return Collections.emptyList();
    }

    /**
     * No conditional properties are kept in this store.
     */
    public final List<ConditionalProperty> readOptionals(String appId, String origin, String name) {
        return Collections.emptyList();
    }
}
