/*
 * Gives a parsed message value with its field number and a presence flag.
 */
package app.messages;

public interface ParsedFieldValue {
    MessageValue getValue();
    int getFieldNumber();
    boolean isPresent();
}
