/*
 * Tells whether a class is registered and gives its ParsedFieldValue adapter.
 */
package app.messages;

public interface ClassRegistry {
    boolean isRegistered(Class<?> aClass);

    ParsedFieldValue getAdapter(Class<?> aClass);
}
