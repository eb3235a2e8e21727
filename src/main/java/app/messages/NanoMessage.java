/*
 * Base of hand-coded messages that parse from a StreamCodedInput; by default they report size 0
 * and write nothing until a subclass overrides them.
 */
package app.messages;

import java.io.IOException;

/**
 * Base of the nano messages (Config, EventConfig, AudienceDefinition). cachedSize -1 means not yet
 * computed.
 */
public abstract class NanoMessage {
    public volatile int cachedSize = -1;

    public int getSerializedSize() {
        return 0;
    }

    public final int computeCachedSize() {
        // Stores the computed size so it can be read back from cachedSize; volatile makes the
        // write visible to other threads.
        int size = getSerializedSize();
        cachedSize = size;
        return size;
    }

    public abstract NanoMessage mergeFrom(StreamCodedInput input) throws IOException;

    public void writeTo(CodedWriter output) throws CodedOutputException {
    }
}
