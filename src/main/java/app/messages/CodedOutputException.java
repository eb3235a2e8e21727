/*
 * Signals that CodedWriter reached its limit before the message was fully written.
 */
package app.messages;

import java.io.IOException;

/**
 * Thrown by CodedWriter when the message does not fit in its array.
 */
public class CodedOutputException extends IOException {
    public CodedOutputException(String message) {
        super(message);
    }
}
