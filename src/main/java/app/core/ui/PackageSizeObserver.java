/*
 * Collects scan results: each successful size report with a nonzero cache becomes a CacheItem
 * appended to the activity's shared cacheItems list, which the clean button and the scan-done
 * message later read.
 */
package app.core.ui;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import com.velnero.cleaner.CacheActivity;

/** Receives one package's sizes (on a binder thread) and keeps its cache for the clean. */
public class PackageSizeObserver extends IPackageStatsObserver.Stub {
    public final CacheActivity activity;

    public PackageSizeObserver(CacheActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
        // Failed, null and zero-cache reports add nothing.
        if (succeeded && stats != null && stats.cacheSize > 0) {
            CacheActivity.CacheItem item = activity.new CacheItem();
            item.packageName = stats.packageName;
            item.cacheSize = stats.cacheSize;
            activity.cacheItems.add(item);
        }
    }
}
