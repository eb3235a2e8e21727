package app.messages;

/**
 * Adds Cloneable to MessageCore and declares no methods of its own.
 */
public interface CloneableMessage extends MessageCore, Cloneable {
}
