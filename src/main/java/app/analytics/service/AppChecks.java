/*
 * A single static check that reads the enabled flag of the context's ApplicationInfo.
 */
package app.analytics.service;

import android.content.Context;

public final class AppChecks {
    /**
     * Whether the app's package is enabled.
     */
    public static boolean isEnabled(Context context) {
        return context.getApplicationInfo().enabled;
    }
}
