package app.messages;

/**
 * Marker interface with no members; MeasurementEngagementFlags implements it.
 */
public interface EngagementFlagSource {
}
