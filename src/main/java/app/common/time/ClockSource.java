package app.common.time;

/**
 * A source of time; Clock.instance is the one used.
 */
public interface ClockSource {
}
