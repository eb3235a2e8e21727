/*
 * Adds extra to the length of the value's string form; a null value counts as the four characters
 * of "null".
 */
package lib.base.core.text;

/**
 * Sizes a StringBuilder: the length of the value's text plus room for the rest.
 */
public final class TextSizes {
    private TextSizes() {
    }

    public static int estimateLength(Object value, int extra) {
        return String.valueOf(value).length() + extra;
    }
}
