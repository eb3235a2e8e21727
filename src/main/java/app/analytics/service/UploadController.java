/*
 * Builds its four stores in a fixed order, each constructed with this controller and then
 * init()'d, and hands them out through getters; getStore and getDataStore return the same
 * database. ensureInitialized compares the two counters, so it fails while any component built
 * here has not finished initializing. On the worker thread it also takes fetched remote config and
 * keeps app rows in the apps table.
 */
package app.analytics.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * Owns the stores of the upload side (each a NetworkComponent, counted when built and when
 * initialized) and receives what they fetch.
 */
public final class UploadController extends BaseComponent {
    /**
     * ensureInitialized only compares these two counters and changes neither.
     */
    public int componentCount;
    public int initializedCount;
    public int uploadCount;
    public final CacheStore cacheStore;
    public final NetworkSettings settings;
    public final MeasurementDatabase dataStore;
    public final RemoteConfigStore configStore;

    public UploadController(MeasurementManager manager) {
        super(manager);
        (this.cacheStore = new CacheStore(this)).init();
        (this.settings = new NetworkSettings(this)).init();
        (this.dataStore = new MeasurementDatabase(this)).init();
        (this.configStore = new RemoteConfigStore(this)).init();
    }

    public final CacheStore getCacheStore() {
        return this.cacheStore;
    }

    public final NetworkSettings getSettings() {
        return this.settings;
    }

    public final MeasurementDatabase getDataStore() {
        return this.dataStore;
    }

    public final RemoteConfigStore getConfigCache() {
        return this.configStore;
    }

    public final MeasurementDatabase getStore() {
        return this.dataStore;
    }

    /**
     * Throws unless every component built on this controller has been initialized.
     */
    public final void ensureInitialized() {
        if (this.initializedCount != this.componentCount) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public final void uploadEvents() {
        checkOnWorkerThread();
        // Only counts the calls; nothing is sent from here.
        this.uploadCount++;
    }

    /**
     * A 200 response without error is stored as the app's remote config; anything else is logged.
     */
    public final void onConfigFetched(String appId, int status, Throwable error, byte[] body, Map<String, List<String>> headers) {
        checkOnWorkerThread();
        if (status == 200 && error == null) {
            // Only the body is stored and the headers are ignored; null is passed as the third
            // argument.
            getConfigCache().storeRemoteConfig(appId, body, null);
        } else {
            getLogger().warnLogger.log("Fetching config failed. appId, code, error", ServiceLogger.wrapRaw(appId), status, error);
        }
    }

    /**
     * Makes sure the app has a row in apps, keeping the app instance id it was given, and returns
     * the app's record with that id.
     */
    public final AppMetadata upsertAppRecord(AppMetadataParcel request) {
        checkOnWorkerThread();
        SQLiteDatabase database = this.dataStore.getDatabase();
        ContentValues values = new ContentValues();
        values.put("app_id", request.appId);
        // CONFLICT_IGNORE keeps an existing row as it is, so a repeat call neither fails nor
        // clears the row's other columns.
        database.insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // A null id leaves the stored one alone. Example: a row holding a1 and a request with null
        // returns a1; a request with a2 overwrites it and returns a2.
        if (request.appInstanceId != null) {
            values.put("app_instance_id", request.appInstanceId);
            database.update("apps", values, "app_id = ?", new String[]{request.appId});
        }
        AppMetadata appMetadata = new AppMetadata(this.manager, request.appId);
        // The id is read back from the row rather than taken from the request, so the result
        // reflects what is stored.
        try (Cursor cursor = database.query("apps", new String[]{"app_instance_id"}, "app_id = ?", new String[]{request.appId}, null, null, null)) {
            appMetadata.setAppInstanceId(cursor.moveToFirst() ? cursor.getString(0) : null);
        }
        return appMetadata;
    }
}
