/*
 * Parses, sizes, writes and compares a small config message of a label, two flags and a priority,
 * all boxed so null can mean absent. Its size and write methods cover the same fields in the same
 * order, and unknown fields read by mergeFrom go through BaseMessage and are written after the
 * known ones.
 */
package app.messages;

import java.io.IOException;

/**
 * Message with four optional fields numbered 1 to 4. A null field is absent and is not written.
 */
public final class EventConfig extends BaseMessage<EventConfig> {
    /**
     * Starts null and is filled on the first emptyArray call.
     */
    public static volatile EventConfig[] emptyArrayCache;
    public String label = null;
    public Boolean enabled = null;
    public Boolean required = null;
    public Integer priority = null;

    /**
     * Double-checked lazy initialization. The volatile field makes the array visible to other
     * threads once it is published, and the lock keeps it to one instance. A zero-length array has
     * no elements to change, so all callers share it.
     */
    public static EventConfig[] emptyArray() {
        if (emptyArrayCache == null) {
            synchronized (ArrayHelper.LAZY_INIT_LOCK) {
                if (emptyArrayCache == null) {
                    emptyArrayCache = new EventConfig[0];
                }
            }
        }
        return emptyArrayCache;
    }

    /**
     * Must count exactly what writeTo emits. An enclosing Config writes this result as the
     * element's length prefix.
     */
    @Override // app.messages.BaseMessage
    public final int getSerializedSize() {
        // Starts from the unknown fields' byte count, which writeTo emits last.
        int serializedSize = super.getSerializedSize();
        String str = this.label;
        if (str != null) {
            // Example: label "hi" adds 1 tag byte, 1 length byte and 2 bytes of text, 4 in all.
            serializedSize += CodedWriter.computeStringSize(1, str);
        }
        Boolean bool = this.enabled;
        if (bool != null) {
            // A bool takes its tag plus one byte.
            serializedSize += CodedWriter.computeTagSize(2) + 1;
        }
        Boolean bool2 = this.required;
        if (bool2 != null) {
            // Same two bytes as enabled, since field 3's tag also fits one byte.
            serializedSize += CodedWriter.computeTagSize(3) + 1;
        }
        Integer num = this.priority;
        // A negative priority costs its tag plus ten bytes, so -1 adds 11 while 5 adds 2.
        return num != null ? serializedSize + CodedWriter.computeInt32Size(4, num.intValue()) : serializedSize;
    }

    /**
     * A tag is field << 3 | wire type. 10 is field 1 length-delimited, and 16, 24 and 32 are
     * fields 2 to 4 as varints. A repeated field overwrites its earlier value. Tag 0 ends the
     * input.
     */
    @Override
    public final NanoMessage mergeFrom(StreamCodedInput streamCodedInput) throws IOException {
        while (true) {
            int tag = streamCodedInput.readTag();
            if (tag != 0) {
                if (tag == 10) {
                    this.label = streamCodedInput.readString();
                } else if (tag == 16) {
                    this.enabled = Boolean.valueOf(streamCodedInput.readBool());
                } else if (tag == 24) {
                    this.required = Boolean.valueOf(streamCodedInput.readBool());
                } else if (tag == 32) {
                    this.priority = Integer.valueOf(streamCodedInput.readRawVarint32());
                } else if (!super.storeUnknownField(streamCodedInput, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    @Override // app.messages.BaseMessage
    public final void writeTo(CodedWriter codedWriter) throws CodedOutputException {
        String str = this.label;
        if (str != null) {
            // Fields go out in field-number order, each only when non-null.
            codedWriter.writeString(1, str);
        }
        Boolean bool = this.enabled;
        if (bool != null) {
            // writeBool emits the tag then one byte, 1 or 0, matching the one byte
            // getSerializedSize adds.
            codedWriter.writeBool(2, bool.booleanValue());
        }
        Boolean bool2 = this.required;
        if (bool2 != null) {
            codedWriter.writeBool(3, bool2.booleanValue());
        }
        Integer num = this.priority;
        if (num != null) {
            // A negative priority goes out as ten bytes, matching computeInt32Size.
            codedWriter.writeInt32(4, num.intValue());
        }
        // Unknown fields follow the known ones, as getSerializedSize counts them.
        super.writeTo(codedWriter);
    }

    /**
     * Null and empty unknown fields compare equal. hashCode adds nothing for either, which keeps
     * the two methods consistent.
     */
    public final boolean equals(Object obj) {
        // The same instance is equal without comparing fields.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EventConfig)) {
            return false;
        }
        // Each boxed field must be null on both sides or equal by value.
        EventConfig range = (EventConfig) obj;
        String str = this.label;
        if (str == null) {
            if (range.label != null) {
                return false;
            }
        } else if (!str.equals(range.label)) {
            return false;
        }
        Boolean bool = this.enabled;
        if (bool == null) {
            if (range.enabled != null) {
                return false;
            }
        } else if (!bool.equals(range.enabled)) {
            return false;
        }
        Boolean bool2 = this.required;
        if (bool2 == null) {
            if (range.required != null) {
                return false;
            }
        } else if (!bool2.equals(range.required)) {
            return false;
        }
        Integer num = this.priority;
        if (num == null) {
            if (range.priority != null) {
                return false;
            }
        } else if (!num.equals(range.priority)) {
            return false;
        }
        UnknownFieldData unknownFieldData = this.unknownFields;
        // When this side has none, the other must also have none or only an empty set.
        if (unknownFieldData == null || unknownFieldData.isEmpty()) {
            UnknownFieldData unknownFieldData2 = range.unknownFields;
            if (unknownFieldData2 == null || unknownFieldData2.isEmpty()) {
                // Both sides lack unknown fields, and all known fields matched.
                return true;
            }
            return false;
        } else if (!this.unknownFields.equals(range.unknownFields)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Mixes in the class name first, then the fields in the same order that equals compares them.
     */
    public final int hashCode() {
        int hashCode = (EventConfig.class.getName().hashCode() + 527) * 31;
        String str = this.label;
        int i = 0;
        // Each step adds a field's hash, 0 for null, then multiplies by 31, so field order affects
        // the result.
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        Boolean bool = this.enabled;
        int hashCode3 = (hashCode2 + (bool == null ? 0 : bool.hashCode())) * 31;
        Boolean bool2 = this.required;
        int hashCode4 = (hashCode3 + (bool2 == null ? 0 : bool2.hashCode())) * 31;
        Integer num = this.priority;
        int hashCode5 = (hashCode4 + (num == null ? 0 : num.hashCode())) * 31;
        UnknownFieldData unknownFieldData = this.unknownFields;
        if (unknownFieldData != null && !unknownFieldData.isEmpty()) {
            i = this.unknownFields.hashCode();
        }
        // Unknown fields are added last, without a final multiply.
        return hashCode5 + i;
    }

    /**
     * cachedSize -1 marks the size as not yet computed, so writeTo computes it on first use.
     */
    public EventConfig() {
        this.unknownFields = null;
        // No unknown fields until mergeFrom stores one.
        this.cachedSize = -1;
    }
}
