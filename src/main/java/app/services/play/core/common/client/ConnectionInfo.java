/*
 * Holds the feature array a connecting service reports.
 */
package app.services.play.core.common.client;

import app.availability.Feature;

/**
 * What the service reported on connecting: the features it offers.
 */
public final class ConnectionInfo {
    public Feature[] features;
}
