package app.messages;

/**
 * Parses messages of type T; MessageBase.DefaultParser is the one implementation.
 */
public interface MessageParser<T> {
}
