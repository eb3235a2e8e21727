/*
 * Lists the match types of a string filter and maps wire numbers to them.
 */
package app.messages;

/**
 * Holds the match types of a string audience filter. A match type's number is its ordinal + 1.
 */
public final class StringFilter {
    public enum MatchType {
        REGEXP, BEGINS_WITH, ENDS_WITH, PARTIAL, EXACT, IN_LIST;

        public static MatchType forNumber(int number) {
            // For example 5 gives EXACT, while 0 or 7 give null.
            return number >= 1 && number <= values().length ? values()[number - 1] : null;
        }
    }
}
