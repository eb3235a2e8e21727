/*
 * Gives every constant of the number-filter comparison enum and the string-filter match enum a
 * fixed case number, indexed by the constant's ordinal, so that switch statements can branch on a
 * stable integer. The static block fills both arrays once when the class loads. An ordinal that
 * gets no case keeps the default 0. If a constant is absent at runtime, the NoSuchFieldError is
 * swallowed so the remaining entries are still assigned.
 */
package app.analytics.service;

import app.messages.NumberFilter;
import app.messages.StringFilter;

// Case indices for switches over the filter enums; constants missing at runtime are skipped.
public final class FilterSwitchMaps {
    /**
     * Sized by the enum's constant count at class load, so every ordinal is a valid index; cases
     * run from 1 to 4.
     */
    public static final int[] COMPARISON_TYPE_CASES = new int[NumberFilter.ComparisonType.values().length];
    public static final int[] MATCH_TYPE_CASES;

    static {
        try {
            COMPARISON_TYPE_CASES[NumberFilter.ComparisonType.LESS_THAN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            COMPARISON_TYPE_CASES[NumberFilter.ComparisonType.GREATER_THAN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            COMPARISON_TYPE_CASES[NumberFilter.ComparisonType.EQUAL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            COMPARISON_TYPE_CASES[NumberFilter.ComparisonType.BETWEEN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Assigned in the static block; its six cases run from 1 to 6.
        MATCH_TYPE_CASES = new int[StringFilter.MatchType.values().length];
        try {
            MATCH_TYPE_CASES[StringFilter.MatchType.REGEXP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            MATCH_TYPE_CASES[StringFilter.MatchType.BEGINS_WITH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            MATCH_TYPE_CASES[StringFilter.MatchType.ENDS_WITH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            MATCH_TYPE_CASES[StringFilter.MatchType.PARTIAL.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            MATCH_TYPE_CASES[StringFilter.MatchType.EXACT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            MATCH_TYPE_CASES[StringFilter.MatchType.IN_LIST.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
