package api.client;

import com.google.android.gms.common.api.Status;

public class StatusException extends Exception {
    public StatusException(Status status) {
        super(describe(status));
    }

    private static String describe(Status status) {
        int i = status.statusCode;
        String str = status.statusMessage;
        // A null message becomes empty, so the text reads "8: " and not "8: null".
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder(lib.base.core.text.TextSizes.estimateLength(str, 13));
        sb.append(i);
        sb.append(": ");
        sb.append(str);
        return sb.toString();
    }
}
