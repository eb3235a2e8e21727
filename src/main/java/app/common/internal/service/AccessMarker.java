/*
 * A class with a private constructor, so no instances can be made.
 */
package app.common.internal.service;

/**
 * Type of ToStringHelper's unused second argument.
 */
public final class AccessMarker {
    private AccessMarker() {
    }
}
