/*
 * Receives a finished request's name, status, error, response body and headers.
 */
package app.analytics.service;

import java.util.List;
import java.util.Map;

public interface ResponseCallback {
    void onComplete(String name, int status, Throwable error, byte[] response, Map<String, List<String>> headers);
}
