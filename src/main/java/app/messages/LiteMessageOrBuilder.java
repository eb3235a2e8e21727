package app.messages;

/**
 * Marker interface with no members; lite messages and their builders implement it.
 */
public interface LiteMessageOrBuilder {
}
