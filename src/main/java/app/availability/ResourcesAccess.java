/*
 * Exposes the inherited Play Services resource lookup as a public static call on this class.
 */
package app.availability;

import android.content.Context;
import android.content.res.Resources;

public final class ResourcesAccess extends PlayServicesCore {

    public static Resources getServicesResources(Context context) {
        return PlayServicesCore.getServicesResources(context);
    }

}
