/*
 * Mutable message with eight optional fields that reads and writes itself in the protocol buffer
 * wire format, using field numbers 1 through 8. mergeFrom takes tags from a StreamCodedInput until
 * it reads tag 0 or the base class declines an unknown field. It overwrites scalar fields and
 * appends to the three arrays. writeTo emits the set fields in field-number order and then the
 * base class's output. It relies on element sizes cached by getSerializedSize, so that call must
 * come first whenever elements have changed. equals and hashCode cover the same fields and treat
 * null and empty unknown-field data alike.
 */
package app.messages;

import java.io.IOException;

public final class Config extends BaseMessage<Config> {
    /**
     * Null means unset: writeTo and getSerializedSize skip every null scalar, so a non-null value
     * such as 0 or an empty string is still written.
     */
    public Long sequence = null;
    public String label = null;
    public Integer priority = null;
    /**
     * The array fields start empty rather than null, and mergeFrom appends to them; the null
     * checks elsewhere still cope with a caller assigning null.
     */
    public ConfigEntry[] entries = new ConfigEntry[0];
    public EventConfig[] eventConfigs = EventConfig.emptyArray();
    public AudienceDefinition[] items = AudienceDefinition.emptyArray();
    public String tag = null;
    public Boolean enabled = null;

    @Override
    public final NanoMessage mergeFrom(StreamCodedInput streamCodedInput) throws IOException {
        loop:
        while (true) {
            // Each tag packs field number and wire type as (field << 3) | type, so 8 is field 1
            // varint, 18 is field 2 length-delimited and 64 is field 8 varint; zero marks the end
            // of input.
            int tag = streamCodedInput.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 24) {
                        if (tag != 34) {
                            if (tag != 42) {
                                if (tag != 50) {
                                    if (tag == 58) {
                                        this.tag = streamCodedInput.readString();
                                    } else if (tag == 64) {
                                        this.enabled = Boolean.valueOf(streamCodedInput.readBool());
                                    } else if (!super.storeUnknownField(streamCodedInput, tag)) {
                                        return this;
                                    }
                                } else {
                                    // Grows the array by the count of consecutive field-6
                                    // elements. The count must include the element whose tag was
                                    // just read, because the last slot is always filled after the
                                    // loop.
                                    int arrayLength = FieldArrays.getRepeatedFieldArrayLength(streamCodedInput, 50);
                                    AudienceDefinition[] audienceDefinitionArr = this.items;
                                    // A null array counts as empty here, so merging still works
                                    // after a caller assigned null.
                                    int length = audienceDefinitionArr == null ? 0 : audienceDefinitionArr.length;
                                    AudienceDefinition[] audienceDefinitionArr2 = new AudienceDefinition[(arrayLength + length)];
                                    if (length != 0) {
                                        System.arraycopy(this.items, 0, audienceDefinitionArr2, 0, length);
                                    }
                                    // Every new element but the last is followed by readTag, which
                                    // consumes the repeated tag of the next element. Example: two
                                    // existing items and a count of three give five slots; slots 2
                                    // and 3 are read here and slot 4 below.
                                    while (length < audienceDefinitionArr2.length - 1) {
                                        AudienceDefinition audienceDefinition = new AudienceDefinition();
                                        audienceDefinitionArr2[length] = audienceDefinition;
                                        streamCodedInput.readGroup(audienceDefinition);
                                        streamCodedInput.readTag();
                                        length++;
                                    }
                                    AudienceDefinition audienceDefinition2 = new AudienceDefinition();
                                    audienceDefinitionArr2[length] = audienceDefinition2;
                                    streamCodedInput.readGroup(audienceDefinition2);
                                    // Assigned only after every element has parsed, so an
                                    // exception leaves the previous array in place.
                                    this.items = audienceDefinitionArr2;
                                }
                            } else {
                                // Same append-and-fill scheme as field 6, applied to field 5
                                // elements.
                                int arrayLength = FieldArrays.getRepeatedFieldArrayLength(streamCodedInput, 42);
                                EventConfig[] eventConfigArr = this.eventConfigs;
                                int length2 = eventConfigArr == null ? 0 : eventConfigArr.length;
                                EventConfig[] eventConfigArr2 = new EventConfig[(arrayLength + length2)];
                                if (length2 != 0) {
                                    System.arraycopy(this.eventConfigs, 0, eventConfigArr2, 0, length2);
                                }
                                while (length2 < eventConfigArr2.length - 1) {
                                    EventConfig eventConfig = new EventConfig();
                                    eventConfigArr2[length2] = eventConfig;
                                    streamCodedInput.readGroup(eventConfig);
                                    streamCodedInput.readTag();
                                    length2++;
                                }
                                EventConfig eventConfig2 = new EventConfig();
                                eventConfigArr2[length2] = eventConfig2;
                                streamCodedInput.readGroup(eventConfig2);
                                this.eventConfigs = eventConfigArr2;
                            }
                        } else {
                            int arrayLength = FieldArrays.getRepeatedFieldArrayLength(streamCodedInput, 34);
                            ConfigEntry[] configEntryArr = this.entries;
                            int length3 = configEntryArr == null ? 0 : configEntryArr.length;
                            ConfigEntry[] configEntryArr2 = new ConfigEntry[(arrayLength + length3)];
                            if (length3 != 0) {
                                System.arraycopy(this.entries, 0, configEntryArr2, 0, length3);
                            }
                            while (length3 < configEntryArr2.length - 1) {
                                // Unlike fields 5 and 6, each entry comes from a parser obtained
                                // through ConfigEntry's default instance instead of being read
                                // into a new instance.
                                configEntryArr2[length3] = streamCodedInput.readMessage((MessageParser<ConfigEntry>) ConfigEntry.DEFAULT_INSTANCE.dispatch(7, null, null));
                                streamCodedInput.readTag();
                                length3++;
                            }
                            // The last entry gets no readTag after it; the outer loop reads the
                            // following tag.
                            configEntryArr2[length3] = streamCodedInput.readMessage((MessageParser<ConfigEntry>) ConfigEntry.DEFAULT_INSTANCE.dispatch(7, null, null));
                            this.entries = configEntryArr2;
                        }
                    } else {
                        // Read as a 32-bit varint; writeTo emits it with writeInt32 under field 3.
                        this.priority = Integer.valueOf(streamCodedInput.readRawVarint32());
                    }
                } else {
                    this.label = streamCodedInput.readString();
                }
            } else {
                // Decodes field 1's varint inline. Each byte adds its low 7 bits at shift i, and a
                // clear high bit ends the value. Example: bytes 0x96 0x01 give 0x16 | (1 << 7) =
                // 150. If the tenth byte still has its high bit set, the method throws.
                long j = 0;
                int i = 0;
                while (i < 64) {
                    byte readRawByte = streamCodedInput.readRawByte();
                    j |= (long) (readRawByte & Byte.MAX_VALUE) << i;
                    if ((readRawByte & 128) == 0) {
                        this.sequence = Long.valueOf(j);
                        // continue loop resumes the outer tag loop; leaving the inner loop any
                        // other way would reach the throw below.
                        continue loop;
                    }
                    i += 7;
                }
                throw new CodedParseException("CodedInputStream encountered a malformed varint.");
            }
        }
    }

    @Override
    public final void writeTo(CodedWriter codedWriter) throws CodedOutputException {
        Long l = this.sequence;
        if (l != null) {
            long longValue = l.longValue();
            // Wire type 0 is varint. The long is written raw, so a negative value takes ten bytes,
            // matching the size count.
            codedWriter.writeTag(1, 0);
            codedWriter.writeRawVarint64(longValue);
        }
        String str = this.label;
        if (str != null) {
            codedWriter.writeString(2, str);
        }
        Integer num = this.priority;
        if (num != null) {
            codedWriter.writeInt32(3, num.intValue());
        }
        ConfigEntry[] configEntryArr = this.entries;
        // i is shared with the field 6 loop below and stays zero until that loop uses it as its
        // index.
        int i = 0;
        // A null array and an empty array both write nothing.
        if (configEntryArr != null && configEntryArr.length > 0) {
            int i2 = 0;
            while (true) {
                ConfigEntry[] configEntryArr2 = this.entries;
                if (i2 >= configEntryArr2.length) {
                    break;
                }
                ConfigEntry configEntry = configEntryArr2[i2];
                if (configEntry != null) {
                    codedWriter.writeMessage(4, configEntry);
                }
                i2++;
            }
        }
        EventConfig[] eventConfigArr = this.eventConfigs;
        if (eventConfigArr != null && eventConfigArr.length > 0) {
            int i3 = 0;
            while (true) {
                EventConfig[] eventConfigArr2 = this.eventConfigs;
                if (i3 >= eventConfigArr2.length) {
                    break;
                }
                NanoMessage message2 = eventConfigArr2[i3];
                if (message2 != null) {
                    // 42 is the complete tag for field 5, length-delimited, written directly. It
                    // is followed by the element's byte length and then its body.
                    codedWriter.writeRawVarint32(42);
                    // A negative cachedSize means never computed, so it is filled here. A
                    // non-negative size is used as is, even if the element changed after the last
                    // size pass.
                    if (message2.cachedSize < 0) {
                        message2.computeCachedSize();
                    }
                    codedWriter.writeRawVarint32(message2.cachedSize);
                    message2.writeTo(codedWriter);
                }
                i3++;
            }
        }
        AudienceDefinition[] audienceDefinitionArr = this.items;
        if (audienceDefinitionArr != null && audienceDefinitionArr.length > 0) {
            while (true) {
                AudienceDefinition[] audienceDefinitionArr2 = this.items;
                if (i >= audienceDefinitionArr2.length) {
                    break;
                }
                NanoMessage message22 = audienceDefinitionArr2[i];
                if (message22 != null) {
                    // 50 is the tag for field 6, length-delimited, using the same layout as field
                    // 5 above.
                    codedWriter.writeRawVarint32(50);
                    if (message22.cachedSize < 0) {
                        message22.computeCachedSize();
                    }
                    codedWriter.writeRawVarint32(message22.cachedSize);
                    message22.writeTo(codedWriter);
                }
                i++;
            }
        }
        String str2 = this.tag;
        if (str2 != null) {
            codedWriter.writeString(7, str2);
        }
        Boolean bool = this.enabled;
        if (bool != null) {
            codedWriter.writeBool(8, bool.booleanValue());
        }
        // The base class writes last, so anything it adds follows all known fields.
        super.writeTo(codedWriter);
    }

    /**
     * Must count exactly what writeTo emits. It also refreshes cachedSize on every EventConfig and
     * AudienceDefinition element, and writeTo uses those values as length prefixes.
     */
    @Override
    public final int getSerializedSize() {
        // Starts from the base class's share, which writeTo emits last.
        int serializedSize = super.getSerializedSize();
        int i = 0;
        Long l = this.sequence;
        if (l != null) {
            long longValue = l.longValue();
            // Inline varint length of sequence: each mask test asks whether the value fits in 7,
            // 14, 21 and so on bits, adding one byte per 7-bit group. Example: 300 fails the 7-bit
            // test and passes the 14-bit one, giving 2 bytes. Any negative value fails every test
            // and takes 10.
            serializedSize += CodedWriter.computeTagSize(1) + ((~0x7fL & longValue) == 0L ? 1 : (~0x3fffL & longValue) == 0L ? 2 : (~0x1fffffL & longValue) == 0L ? 3 : (~0xfffffffL & longValue) == 0L ? 4 : (~0x7ffffffffL & longValue) == 0L ? 5 : (~0x3ffffffffffL & longValue) == 0L ? 6 : (~0x1ffffffffffffL & longValue) == 0L ? 7 : (~0xffffffffffffffL & longValue) == 0L ? 8 : (longValue & 0x8000000000000000L) == 0L ? 9 : 10);
        }
        String str = this.label;
        if (str != null) {
            serializedSize += CodedWriter.computeStringSize(2, str);
        }
        Integer num = this.priority;
        if (num != null) {
            serializedSize += CodedWriter.computeInt32Size(3, num.intValue());
        }
        ConfigEntry[] configEntryArr = this.entries;
        if (configEntryArr != null && configEntryArr.length > 0) {
            int i2 = 0;
            while (true) {
                ConfigEntry[] configEntryArr2 = this.entries;
                if (i2 >= configEntryArr2.length) {
                    break;
                }
                ConfigEntry configEntry = configEntryArr2[i2];
                if (configEntry != null) {
                    serializedSize += CodedWriter.computeMessageSize(4, configEntry);
                }
                i2++;
            }
        }
        EventConfig[] eventConfigArr = this.eventConfigs;
        if (eventConfigArr != null && eventConfigArr.length > 0) {
            int i3 = 0;
            while (true) {
                EventConfig[] eventConfigArr2 = this.eventConfigs;
                if (i3 >= eventConfigArr2.length) {
                    break;
                }
                NanoMessage message2 = eventConfigArr2[i3];
                if (message2 != null) {
                    int tagSize = CodedWriter.computeTagSize(5);
                    int messageSize = message2.computeCachedSize();
                    // Each element adds its tag bytes, the varint length prefix and its body,
                    // matching the three writes in writeTo.
                    serializedSize += CodedWriter.computeRawVarint32Size(messageSize) + messageSize + tagSize;
                }
                i3++;
            }
        }
        AudienceDefinition[] audienceDefinitionArr = this.items;
        if (audienceDefinitionArr != null && audienceDefinitionArr.length > 0) {
            while (true) {
                AudienceDefinition[] audienceDefinitionArr2 = this.items;
                // i is still zero here, because no earlier loop in this method uses it.
                if (i >= audienceDefinitionArr2.length) {
                    break;
                }
                NanoMessage message22 = audienceDefinitionArr2[i];
                if (message22 != null) {
                    int tagSize = CodedWriter.computeTagSize(6);
                    int messageSize = message22.computeCachedSize();
                    serializedSize += CodedWriter.computeRawVarint32Size(messageSize) + messageSize + tagSize;
                }
                i++;
            }
        }
        String str2 = this.tag;
        if (str2 != null) {
            serializedSize += CodedWriter.computeStringSize(7, str2);
        }
        Boolean bool = this.enabled;
        if (bool != null) {
            // A bool always takes one byte on the wire, so no value-dependent size is needed.
            // Returning early is correct because enabled is counted last.
            return serializedSize + CodedWriter.computeTagSize(8) + 1;
        }
        return serializedSize;
    }

    /**
     * A cachedSize of -1 marks the size as not yet computed, which writeTo checks before writing
     * lengths.
     */
    public Config() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof also rejects null, so the casts below cannot fail.
        if (!(obj instanceof Config)) {
            return false;
        }
        Config config = (Config) obj;
        Long l = this.sequence;
        if (l == null) {
            if (config.sequence != null) {
                return false;
            }
        } else if (!l.equals(config.sequence)) {
            return false;
        }
        String str = this.label;
        if (str == null) {
            if (config.label != null) {
                return false;
            }
        } else if (!str.equals(config.label)) {
            return false;
        }
        Integer num = this.priority;
        if (num == null) {
            if (config.priority != null) {
                return false;
            }
        } else if (!num.equals(config.priority)) {
            return false;
        }
        if (!ArrayHelper.arraysEqual(this.entries, config.entries)) {
            return false;
        }
        if (!ArrayHelper.arraysEqual(this.eventConfigs, config.eventConfigs)) {
            return false;
        }
        if (!ArrayHelper.arraysEqual(this.items, config.items)) {
            return false;
        }
        String str2 = this.tag;
        if (str2 == null) {
            if (config.tag != null) {
                return false;
            }
        } else if (!str2.equals(config.tag)) {
            return false;
        }
        Boolean bool = this.enabled;
        if (bool == null) {
            if (config.enabled != null) {
                return false;
            }
        } else if (!bool.equals(config.enabled)) {
            return false;
        }
        UnknownFieldData unknownFieldData = this.unknownFields;
        // Null and empty unknown-field data count as equal, so an empty container matches a null
        // one.
        if (unknownFieldData == null || unknownFieldData.isEmpty()) {
            UnknownFieldData unknownFieldData2 = config.unknownFields;
            if (unknownFieldData2 == null || unknownFieldData2.isEmpty()) {
                return true;
            }
            return false;
        } else if (!this.unknownFields.equals(config.unknownFields)) {
            return false;
        } else {
            return true;
        }
    }

    public final int hashCode() {
        // Seeds the hash with the class name, then folds in each field with factor 31 in
        // declaration order; 527 is 17 * 31.
        int hashCode = (Config.class.getName().hashCode() + 527) * 31;
        Long l = this.sequence;
        int i = 0;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        String str = this.label;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        Integer num = this.priority;
        // A nested form of the same fold: entries, then eventConfigs, then items, each multiplied
        // by 31 before the next is added.
        int arraysHash = (ArrayHelper.arraysHashCode(this.items) + ((ArrayHelper.arraysHashCode(this.eventConfigs) + ((ArrayHelper.arraysHashCode(this.entries) + ((hashCode3 + (num == null ? 0 : num.hashCode())) * 31)) * 31)) * 31)) * 31;
        String str2 = this.tag;
        int hashCode4 = (arraysHash + (str2 == null ? 0 : str2.hashCode())) * 31;
        Boolean bool = this.enabled;
        int hashCode5 = (hashCode4 + (bool == null ? 0 : bool.hashCode())) * 31;
        UnknownFieldData unknownFieldData = this.unknownFields;
        // Skips null or empty unknown fields, as equals does, so equal messages hash alike.
        if (unknownFieldData != null && !unknownFieldData.isEmpty()) {
            i = this.unknownFields.hashCode();
        }
        return hashCode5 + i;
    }
}
