/*
 * Holds the application-level context obtained from a given context, rejecting a null argument or
 * a null application context up front.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.content.Context;

public final class AppContextHolder {
    public final Context appContext;

    public AppContextHolder(Context context) {
        ParcelHelper.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        ParcelHelper.checkNotNull(applicationContext);
        this.appContext = applicationContext;
    }
}
