/*
 * Groups the four comparison types a numeric filter can use.
 */
package app.messages;

/**
 * Holds the comparison types of a numeric audience filter.
 */
public final class NumberFilter {
    public enum ComparisonType {
        LESS_THAN, GREATER_THAN, EQUAL, BETWEEN
    }
}
