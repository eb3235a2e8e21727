/*
 * Static cache of two app resources, filled by initialize and read through synchronized getters.
 * The id is looked up by name in the app's own package.
 */
package app.api.client.impl;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

/**
 * Reads the app's "google_app_id" string and "google_app_measurement_enable" integer resources
 * once; initialize must run before the readers.
 */
public final class GoogleAppResources {
    public static boolean initialized;
    public static String googleAppId;
    public static boolean collectionDisabled;

    public static synchronized Status initialize(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no such resource exists, which leaves the id null.
        int idId = resources.getIdentifier("google_app_id", "string", context.getPackageName());
        googleAppId = idId == 0 ? null : resources.getString(idId);
        int enableId = resources.getIdentifier("google_app_measurement_enable", "integer", context.getPackageName());
        // Disabled only when the resource exists and equals 0. For example, a missing resource
        // gives false, a value of 1 gives false, and a value of 0 gives true.
        collectionDisabled = enableId != 0 && resources.getInteger(enableId) == 0;
        initialized = true;
        // A null or empty id gives a status with code 10 and a message, and anything else gives
        // code 0. Either way initialized is already set.
        return TextUtils.isEmpty(googleAppId) ? new Status(10, "Missing google_app_id string resource") : new Status(0);
    }

    public static synchronized String getGoogleAppId() {
        if (!initialized) {
            throw new IllegalStateException("Initialize must be called before getGoogleAppId.");
        }
        return googleAppId;
    }

    public static synchronized boolean isCollectionDisabled() {
        // Before initialize this returns false rather than throwing, unlike getGoogleAppId.
        return initialized && collectionDisabled;
    }
}
