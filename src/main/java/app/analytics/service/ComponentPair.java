/*
 * Holds a manager and a deep-link listener so that, when a request completes, its name, status,
 * error, body and headers are passed unchanged to MeasurementManager.onDeferredLinkResult together
 * with that listener.
 */
package app.analytics.service;

import app.messages.DeepLinkListener;

import java.util.List;
import java.util.Map;

public final class ComponentPair implements ResponseCallback {

    public final MeasurementManager service;

    public final DeepLinkListener listener;

    public ComponentPair(final MeasurementManager service, final DeepLinkListener deepLinkListener) {
        this.service = service;
        listener = deepLinkListener;
    }

    @Override
    public final void onComplete(String name, int status, Throwable error, byte[] response, Map<String, List<String>> headers) {
        this.service.onDeferredLinkResult(this.listener, name, status, error, response, headers);
    }
}
