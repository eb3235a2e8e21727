/*
 * Checked exception whose message is the status code and message joined as "code: message".
 */
package api.client;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public StatusException(Status status) {
        super(describe(status));
    }

    private static String describe(Status status) {
        int code = status.statusCode;
        String message = status.statusMessage;
        // A null message becomes empty, so code 8 with no message yields "8: ".
        if (message == null) {
            message = "";
        }
        // The capacity is only a sizing hint; the resulting text does not depend on it.
        StringBuilder sb = new StringBuilder(lib.base.core.text.TextSizes.estimateLength(message, 13));
        sb.append(code);
        sb.append(": ");
        sb.append(message);
        return sb.toString();
    }
}
