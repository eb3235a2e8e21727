package app.analytics.service;

import app.messages.DeepLinkListener;

/**
 * Holds a manager together with the deep link listener that receives its result.
 */
public final class ComponentPair {

    public final MeasurementManager service;

    public final DeepLinkListener listener;

    public ComponentPair(final MeasurementManager service, final DeepLinkListener deepLinkListener) {
        this.service = service;
        listener = deepLinkListener;
    }
}
