/*
 * Holds the options a measurement instance is created with as final fields set once in the
 * constructor.
 */
package app.messages;

import android.os.Bundle;

/**
 * Options a measurement instance is created with.
 */
public final class InitOptions {
    public final long initTime;
    public final long versionId;
    public final boolean enabled;
    public final String source;
    public final String tagName;
    public final String tagValue;
    /**
     * Keeps the Bundle reference it was given; no copy is made, so later changes to that Bundle
     * show here.
     */
    public final Bundle metadata;

    public InitOptions(long initTime, long versionId, boolean enabled, String source, String tagName, String tagValue, Bundle metadata) {
        this.initTime = initTime;
        this.versionId = versionId;
        this.enabled = enabled;
        this.source = source;
        this.tagName = tagName;
        this.tagValue = tagValue;
        this.metadata = metadata;
    }
}
