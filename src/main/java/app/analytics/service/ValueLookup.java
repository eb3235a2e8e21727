/*
 * Source of raw string values keyed by package and flag name.
 */
package app.analytics.service;

public interface ValueLookup {

    String lookupValue(String packageName, String flagName);

}
