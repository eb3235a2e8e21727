/*
 * Helpers the components reach through ComponentBase.utils. They cover null-aware equality, a
 * query for the app's own services, permission and identifier checks, event-name validation that
 * logs any failure, and passing a deep link on to a listener.
 */
package app.analytics.service;

import app.messages.DeepLinkListener;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Checks and comparisons shared by the components.
 */
public final class Equality extends ComponentBase2 {
    public Equality(MeasurementManager manager) {
        super(manager);
    }

    public static boolean objectsEqual(Object a, Object b) {
        // Two nulls compare equal. A null against a non-null gives false without equals being
        // called.
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Whether the app declares a service of its own.
     */
    public static boolean isSupported(Context context) {
        // An Intent that carries only the package name matches every service the app declares.
        return !context.getPackageManager().queryIntentServices(new Intent().setPackage(context.getPackageName()), 0).isEmpty();
    }

    public final boolean hasPermission(String permission) {
        // Checks against the manager's app context, so the permission of either the calling
        // process or the app itself counts.
        return manager.appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both the Google app id and the AdMob app id are set.
     */
    public final boolean hasIdentifiers(String googleAppId, String adMobAppId) {
        return !TextUtils.isEmpty(googleAppId) && !TextUtils.isEmpty(adMobAppId);
    }

    /**
     * A name starts with a letter and holds only letters, digits and '_'.
     */
    public final boolean isValidEventName(String kind, String name) {
        // A null or empty name fails here and never enters the loop. For example, "_x" fails on
        // its first char, "a-b" fails at '-', and "a_1" passes. Character.isLetter accepts any
        // Unicode letter, not only ASCII.
        boolean valid = !TextUtils.isEmpty(name) && Character.isLetter(name.charAt(0));
        for (int i = 0; valid && i < name.length(); i++) {
            char c = name.charAt(i);
            valid = Character.isLetterOrDigit(c) || c == '_';
        }
        if (!valid) {
            getLogger().errorLogger.log("Invalid name. Type, name", kind, name);
        }
        return valid;
    }

    public final void sendDeferredDeepLink(DeepLinkListener listener, String link) {
        listener.onDeepLink(link);
    }
}
