/*
 * Adapts the UploadController to the ResponseCallback interface by forwarding each completed
 * network response, with its status, error, body and headers, unchanged to onConfigFetched.
 */
package app.analytics.service;

import java.util.List;
import java.util.Map;

public final class NetworkCallbackRelay implements ResponseCallback {
    public final UploadController delegate;

    public NetworkCallbackRelay(UploadController delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onComplete(String appId, int responseCode, Throwable throwable, byte[] body, Map<String, List<String>> headers) {
        this.delegate.onConfigFetched(appId, responseCode, throwable, body, headers);
    }
}
