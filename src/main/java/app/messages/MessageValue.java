/*
 * Declares the size and write operations that coded writers call on a nested message.
 */
package app.messages;

/**
 * A lite message as the coded input and writer see it: it knows its size and writes itself.
 */
public interface MessageValue extends LiteMessageOrBuilder {
    int getSerializedSize();

    void writeTo(CodedWriter output) throws CodedOutputException;
}
