/*
 * Looks up string resources by name within the package that owns a known availability string, and
 * returns null for names that are not found.
 */
package app.common.internal.service;

import support.util.ParcelHelper;

import android.content.Context;
import android.content.res.Resources;

import app.availability.AvailabilityStrings;

public class StringResourceLookup {
    public final Resources resources;
    public final String resourcePackage;

    public StringResourceLookup(Context context) {
        ParcelHelper.checkNotNull(context);
        this.resources = context.getResources();
        // The package name is taken from an existing resource id, so later lookups search
        // whichever package defines that string.
        this.resourcePackage = this.resources.getResourcePackageName(AvailabilityStrings.common_google_play_services_unknown_issue);
    }

    public String getStringByName(String name) {
        int resourceId = this.resources.getIdentifier(name, "string", this.resourcePackage);
        // getIdentifier gives 0 when no string of that name exists, and that case is mapped to
        // null instead of being passed to getString.
        if (resourceId == 0) {
            return null;
        }
        return this.resources.getString(resourceId);
    }
}
