/*
 * Builds the intents shown when an availability error can be resolved: the store page, the app
 * details page, or the general application settings.
 */
package app.common.internal.service;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Intents that lead the user to resolve an availability error.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** For devices where apps can't be installed: the system's application settings. */
    public static Intent createDefaultIntent() {
        return new Intent(Settings.ACTION_APPLICATION_SETTINGS);
    }

    /** The store page of {@code pkg}, carrying {@code trackingTag} as its referrer. */
    public static Intent createStoreIntent(String pkg, String trackingTag) {
        // appendQueryParameter encodes both values, so a referrer with spaces or ampersands stays
        // a single parameter.
        Uri uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", pkg).appendQueryParameter("referrer", trackingTag).build();
        // setPackage limits the view intent to the store package, so no other handler of the
        // scheme receives it.
        return new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending");
    }

    /** The system's details page of {@code pkg}, where it can be enabled. */
    public static Intent createDetailsIntent(String pkg) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", pkg, null));
    }
}
