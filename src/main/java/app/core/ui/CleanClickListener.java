/*
 * Handles the clean button: walks cacheItems, empties this app's own cache folder, then clears the
 * list and row views and shows the freed bytes in calen.
 */
package app.core.ui;

import android.text.format.Formatter;
import android.view.View;

import com.velnero.cleaner.CacheActivity;
import com.velnero.cleaner.R;

import java.io.File;

/** The clean button: clears the junk the scan found, as far as the platform lets an app (its own cache). */
public class CleanClickListener implements View.OnClickListener {
    public final CacheActivity activity;

    public CleanClickListener(CacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long cleaned = 0;
        for (CacheActivity.CacheItem item : activity.cacheItems) {
            // other apps' caches need CLEAR_APP_CACHE, which only system apps get
            if (item.packageName.equals(activity.getPackageName())) {
                delete(activity.getCacheDir());
                // Only this app's entry counts, so with an own cache of 2048 bytes and other apps'
                // 10000 the label reports 2048.
                cleaned += item.cacheSize;
            }
        }
        // Every entry is dropped, cleared or not.
        activity.cacheItems.clear();
        activity.llAddTv.removeAllViews();
        activity.calen.setText(activity.getString(R.string.cache_cleaned, Formatter.formatFileSize(activity, cleaned)));
    }

    /** Deletes what a folder holds. */
    public static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            // Children go first, so each folder is empty before its own delete; dir itself stays.
            delete(file);
            file.delete();
        }
    }
}
