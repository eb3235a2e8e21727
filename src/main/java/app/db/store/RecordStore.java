/*
 * Keeps the set of locked package names in a one-table SQLite database reached through a
 * process-wide instance; add and delete change single rows and loadNames returns them all.
 */
package app.db.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The locked apps' package names, kept in SQLite. */
public class RecordStore extends SQLiteOpenHelper {
    public static RecordStore instance;

    public RecordStore(Context context) {
        super(context, "lock.db", null, 1);
    }

    public static synchronized RecordStore getInstance(Context context) {
        // Holding the application context keeps the shared helper from pinning an activity; the
        // lock makes the first call build only one.
        if (instance == null) instance = new RecordStore(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when lock.db is first created; the primary key makes each package name appear
        // once.
        db.execSQL("CREATE TABLE locked (package_name TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<String> loadNames() {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("locked", new String[]{"package_name"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    public void add(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package_name", packageName);
        // CONFLICT_IGNORE turns a repeat add of the same name into a no-op instead of an error.
        getWritableDatabase().insertWithOnConflict("locked", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void delete(String packageName) {
        getWritableDatabase().delete("locked", "package_name = ?", new String[]{packageName});
    }
}
