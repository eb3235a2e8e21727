/*
 * Sorts names by a leading underscore. A null name is neither internal nor public, because both
 * methods return false for it.
 */
package app.analytics.service;

/**
 * Internal event names start with '_'; public ones do not.
 */
public final class EventNameUtils {
    public static boolean isInternalName(String name) {
        return name != null && name.startsWith("_");
    }

    public static boolean isPublicName(String name) {
        return name != null && !name.startsWith("_");
    }
}
