/*
 * Thin wrapper over PackageManager.getPackageInfo for one context. from and get both just build a
 * new instance, so callers share no state.
 */
package app.common.packages;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads package entries through the context's PackageManager.
 */
public class PackageInfoUtil {
    public final Context context;

    public PackageInfoUtil(Context context) {
        this.context = context;
    }

    public static PackageInfoUtil from(Context context) {
        return new PackageInfoUtil(context);
    }

    public static PackageInfoUtil get(Context context) {
        return from(context);
    }

    public PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package has that name; flags are passed through
        // unchanged.
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /** True when the package entry of the context's own package can be read. */
    public boolean isAvailable() {
        try {
            // Flags 0 asks only for the basic entry; a missing package becomes false instead of an
            // exception.
            return getPackageInfo(this.context.getPackageName(), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
