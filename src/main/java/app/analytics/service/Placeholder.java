/*
 * Declares an empty final class with no fields or methods.
 */
package app.analytics.service;

public final class Placeholder {
}
