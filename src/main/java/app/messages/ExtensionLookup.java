/*
 * Gives parsers a registry argument; one shared empty instance is handed to every call.
 */
package app.messages;

/**
 * Extension registry; no message here has extensions, so only the empty one exists.
 */
public final class ExtensionLookup {
    public static final ExtensionLookup EMPTY = new ExtensionLookup();

    public static ExtensionLookup getEmptyRegistry() {
        return EMPTY;
    }
}
