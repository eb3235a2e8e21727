/*
 * Base for nano messages that preserves unrecognized fields: subclasses call storeUnknownField
 * from mergeFrom, add super.getSerializedSize to their own and call super.writeTo after writing
 * their fields.
 */
package app.messages;

import java.io.IOException;

/**
 * A nano message that keeps the fields it does not know and writes them back after its own.
 */
public abstract class BaseMessage<M extends BaseMessage<M>> extends NanoMessage {
    protected UnknownFieldData unknownFields;

    @Override
    public int getSerializedSize() {
        return unknownFields == null ? 0 : unknownFields.size();
    }

    @Override
    public void writeTo(CodedWriter output) throws CodedOutputException {
        if (unknownFields != null) {
            output.writeRawBytes(unknownFields.toByteArray());
        }
    }

    /**
     * Keeps the tag and the field's bytes. Returns false, keeping nothing, for an end-group tag.
     */
    protected final boolean storeUnknownField(StreamCodedInput input, int tag) throws IOException {
        // The tag has already been read, so bufferPos marks the start of the field body that
        // skipField passes over.
        int start = input.bufferPos;
        if (!input.skipField(tag)) {
            return false;
        }
        if (unknownFields == null) {
            // Created only on the first unknown field, so messages without any keep null.
            unknownFields = new UnknownFieldData();
        }
        unknownFields.add(tag, input.buffer, start, input.bufferPos - start);
        return true;
    }
}
