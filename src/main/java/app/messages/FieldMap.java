/*
 * Keeps map-field entries in insertion order, with one shared empty map that is flagged not
 * mutable.
 */
package app.messages;

import java.util.LinkedHashMap;

/**
 * The map of a map field. isMutable false marks a map that must be copied before a change.
 */
public final class FieldMap<K, V> extends LinkedHashMap<K, V> {
    public static final FieldMap EMPTY = new FieldMap();

    static {
        // Flagged once at class load so callers copy the shared empty map instead of changing it.
        EMPTY.isMutable = false;
    }

    public boolean isMutable = true;

    public FieldMap<K, V> mutableCopy() {
        // The copy's isMutable starts true.
        FieldMap<K, V> copy = new FieldMap<>();
        copy.putAll(this);
        return copy;
    }

    public void mergeFrom(FieldMap<K, V> other) {
        putAll(other);
    }
}
