package app.messages;

/**
 * The key and value defaults of a map field's entries.
 */
public final class MapEntryDefault<K, V> {
}
