/*
 * Reads, sizes, writes and compares an audience message. mergeFrom fills the fields from a stream,
 * keeping unrecognized fields through BaseMessage, and getSerializedSize and writeTo walk the same
 * fields in the same order so the length prefix an enclosing writer emits matches the bytes
 * written.
 */
package app.messages;

import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

/**
 * Nano message of an audience: its id (field 1), event filters (field 2) and property filters
 * (field 3); the filters are lite messages read through readMessage.
 */
public final class AudienceDefinition extends BaseMessage<AudienceDefinition> {
    /**
     * Shared zero-length array; having no elements, it can be handed to every caller.
     */
    public static final AudienceDefinition[] EMPTY_ARRAY = new AudienceDefinition[0];
    public Integer audienceId = null;
    public EventFilter[] eventFilters = new EventFilter[0];
    public PropertyFilter[] propertyFilters = new PropertyFilter[0];

    public static AudienceDefinition[] emptyArray() {
        return EMPTY_ARRAY;
    }

    /**
     * Starts with no unknown fields and cachedSize at -1, the same initial state EventConfig uses.
     */
    public AudienceDefinition() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    public final NanoMessage mergeFrom(StreamCodedInput input) throws IOException {
        while (true) {
            // Tags are field << 3 | wire type: 8 is field 1 as a varint, 18 and 26 are fields 2
            // and 3 length-delimited; 0 means the input is exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            } else if (tag == 8) {
                audienceId = Integer.valueOf(input.readRawVarint32());
            } else if (tag == 18) {
                // Each repeated element grows the array by one and is appended, so elements keep
                // wire order.
                eventFilters = Arrays.copyOf(eventFilters, eventFilters.length + 1);
                eventFilters[eventFilters.length - 1] = input.readMessage((MessageParser<EventFilter>) EventFilter.DEFAULT_INSTANCE.dispatch(7, null, null));
            } else if (tag == 26) {
                propertyFilters = Arrays.copyOf(propertyFilters, propertyFilters.length + 1);
                propertyFilters[propertyFilters.length - 1] = input.readMessage((MessageParser<PropertyFilter>) PropertyFilter.DEFAULT_INSTANCE.dispatch(7, null, null));
            } else if (!super.storeUnknownField(input, tag)) {
                return this;
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        // Example: audienceId 7 with no filters and no unknown fields gives 1 tag byte plus 1
        // value byte, 2 in all.
        int size = super.getSerializedSize() + (audienceId != null ? CodedWriter.computeInt32Size(1, audienceId.intValue()) : 0);
        for (EventFilter eventFilter : eventFilters) {
            size += CodedWriter.computeMessageSize(2, eventFilter);
        }
        for (PropertyFilter propertyFilter : propertyFilters) {
            size += CodedWriter.computeMessageSize(3, propertyFilter);
        }
        return size;
    }

    @Override
    public final void writeTo(CodedWriter output) throws CodedOutputException {
        if (audienceId != null) {
            output.writeInt32(1, audienceId.intValue());
        }
        for (EventFilter eventFilter : eventFilters) {
            output.writeMessage(2, eventFilter);
        }
        for (PropertyFilter propertyFilter : propertyFilters) {
            output.writeMessage(3, propertyFilter);
        }
        // Unknown fields are written last, after the known ones.
        super.writeTo(output);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof AudienceDefinition)) {
            return false;
        }
        AudienceDefinition other = (AudienceDefinition) obj;
        // Null and empty unknown fields count as equal, matching hashCode's 0 for both.
        return Objects.equals(audienceId, other.audienceId) && ArrayHelper.arraysEqual(eventFilters, other.eventFilters)
                && ArrayHelper.arraysEqual(propertyFilters, other.propertyFilters)
                && (unknownFields == null || unknownFields.isEmpty() ? other.unknownFields == null || other.unknownFields.isEmpty() : unknownFields.equals(other.unknownFields));
    }

    public final int hashCode() {
        return Objects.hash(audienceId, ArrayHelper.arraysHashCode(eventFilters), ArrayHelper.arraysHashCode(propertyFilters),
                unknownFields == null || unknownFields.isEmpty() ? 0 : unknownFields.hashCode());
    }
}
