/*
 * Builds, once at class load, the table that dispatch methods index with an ordinal to choose
 * their case: NEW_MUTABLE_INSTANCE is 1, NEW_BUILDER 2, BUILD_MESSAGE_INFO 3, GET_DEFAULT_INSTANCE
 * 4, GET_PARSER 5, and the two memoized-initialization requests 6 and 7.
 */
package app.messages;

// Translates method ordinals into dispatch case numbers.
public final class MethodToInvokeSwitchMap {
    public static final int[] SWITCH_MAP;

    static {
        SWITCH_MAP = new int[MessageBase.MethodToInvoke.values().length];
        try {
            // Index 3 is NEW_MUTABLE_INSTANCE's ordinal, so dispatch(4) lands on case 1, a new
            // instance.
            SWITCH_MAP[3] = 1;
        }
        catch (final NoSuchFieldError noSuchFieldError) {}
        try {
            SWITCH_MAP[4] = 2;
        }
        catch (final NoSuchFieldError noSuchFieldError2) {}
        try {
            SWITCH_MAP[2] = 3;
        }
        catch (final NoSuchFieldError noSuchFieldError3) {}
        try {
            SWITCH_MAP[5] = 4;
        }
        catch (final NoSuchFieldError noSuchFieldError4) {}
        try {
            SWITCH_MAP[6] = 5;
        }
        catch (final NoSuchFieldError noSuchFieldError5) {}
        try {
            SWITCH_MAP[0] = 6;
        }
        catch (final NoSuchFieldError noSuchFieldError6) {}
        try {
            SWITCH_MAP[1] = 7;
        }
        catch (final NoSuchFieldError noSuchFieldError7) {}
    }
}
