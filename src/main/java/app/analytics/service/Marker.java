/*
 * Declares an empty final class with no members.
 */
package app.analytics.service;

public final class Marker {
}
