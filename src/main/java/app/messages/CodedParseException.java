/*
 * Parse failure for malformed or truncated wire data; the static factories build it with fixed
 * messages so every reader reports each kind of error the same way.
 */
package app.messages;

import java.io.IOException;

/**
 * Invalid or truncated wire data, thrown by both coded inputs.
 */
public class CodedParseException extends IOException {
    public CodedParseException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying cause, such as a lower-level I/O error, alongside the message.
     */
    public CodedParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Factories return a fresh exception for the caller to throw; none of them throws itself.
     */
    public static CodedParseException negativeSize() {
        return new CodedParseException("Message contained a field with a negative size.");
    }

    public static CodedParseException truncatedMessage() {
        return new CodedParseException("Input ended in the middle of a field.");
    }

    public static CodedParseException invalidTag() {
        return new CodedParseException("Message contained an invalid tag (zero).");
    }

    public static CodedParseException invalidEndTag() {
        return new CodedParseException("Message end-group tag did not match expected tag.");
    }

    public static CodedParseException malformedVarint() {
        return new CodedParseException("Input contained a malformed varint.");
    }

    public static CodedParseException invalidWireType() {
        return new CodedParseException("Message tag had invalid wire type.");
    }
}
