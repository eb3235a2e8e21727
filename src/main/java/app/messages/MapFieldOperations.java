package app.messages;

/**
 * Marker interface with no members; MapFieldHelper implements it.
 */
public interface MapFieldOperations {
}
