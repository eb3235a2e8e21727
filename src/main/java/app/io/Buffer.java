package app.io;

/**
 * The sink a Source reads into; nothing here calls a member of it.
 */
public final class Buffer {
}
