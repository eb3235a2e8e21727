/*
 * Wraps text that formatValue returns as-is, never masked.
 */
package app.analytics.service;

public final class LogString {
    public final String text;

    public LogString(String str) {
        this.text = str;
    }
}
