/*
 * Two public, mutable arrays whose entries pair by index; both start empty.
 */
package app.analytics.service;

/**
 * Names and the names they are translated to (MAPPED_NAMES[i] for NAMES[i]); none are known here.
 */
public final class EventNameMap {
    public static String[] NAMES = {};
    public static String[] MAPPED_NAMES = {};
}
