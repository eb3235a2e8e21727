/*
 * Gives nano messages list-based equality and hashing for repeated fields, plus the shared lock
 * used for lazy empty arrays.
 */
package app.messages;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers of the nano messages. Repeated fields compare as null-free lists, so a null array
 * equals an empty one and null elements are skipped.
 */
public final class ArrayHelper {
    public static final Object LAZY_INIT_LOCK = new Object();

    public static boolean arraysEqual(Object[] a, Object[] b) {
        // Order still matters: [a, null, b] equals [a, b] but not [b, a].
        return nonNull(a).equals(nonNull(b));
    }

    public static int arraysHashCode(Object[] a) {
        // Hashing the same filtered list keeps it consistent with arraysEqual.
        return nonNull(a).hashCode();
    }

    private static List<Object> nonNull(Object[] array) {
        List<Object> list = new ArrayList<>();
        if (array != null) {
            for (Object o : array) {
                if (o != null) {
                    list.add(o);
                }
            }
        }
        return list;
    }
}
