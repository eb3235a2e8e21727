package app.messages;

/**
 * Adds Cloneable to MessageValue and declares no methods of its own.
 */
public interface CloneableMessage extends MessageValue, Cloneable {
}
