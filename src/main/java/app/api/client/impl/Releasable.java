package app.api.client.impl;

/**
 * Something that can be released.
 */
public interface Releasable {

    /**
     * Releases this object.
     */
    void release();
}
