/*
 * Parses, sizes and writes one user-property filter in wire format by hand, keeping in bitField
 * which of its two fields were set so that only those are written and compared. mergeFrom fills
 * the fields tag by tag; getSerializedSize and writeTo check the same bits in the same order, so
 * the size matches the bytes written.
 */
package app.messages;

import java.util.Objects;

/**
 * Lite message of an audience's user-property filter: filter id (field 1) and property name
 * (field 2).
 */
public final class PropertyFilter extends MessageBase<PropertyFilter, PropertyFilter.Builder> {
    public static final PropertyFilter DEFAULT_INSTANCE = new PropertyFilter();

    /**
     * Bit 0x1 marks filterId as set and bit 0x2 marks propertyName.
     */
    public int bitField;
    public int filterId;
    public String propertyName = "";

    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        // Answers new instances, builders, the default instance and GET_PARSER as case 5;
        // BUILD_MESSAGE_INFO and the memoized-initialization requests throw.
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new PropertyFilter();
            case 2:
                return new Builder();
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                return new MessageBase.DefaultParser<>(DEFAULT_INSTANCE);
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    protected final void mergeFrom(CodedInputBase input) throws CodedParseException {
        for (int tag; (tag = input.readTag()) != 0; ) {
            // Tag 8 is field 1 read as a varint; tag 18 is field 2, length-delimited (2 << 3 | 2).
            if (tag == 8) {
                bitField |= 0x1;
                filterId = input.readRawVarint32();
            } else if (tag == 18) {
                setPropertyName(this, input.readString());
            } else if (!input.skipField(tag)) {
                return;
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        // For example filterId 5 alone gives 2 bytes, one for the tag and one for the varint
        // value, and no name bytes.
        return (hasFilterId() ? CodedWriter.computeInt32Size(1, filterId) : 0) + ((bitField & 0x2) != 0 ? CodedWriter.computeStringSize(2, propertyName) : 0);
    }

    @Override
    public final void writeTo(CodedWriter output) throws CodedOutputException {
        if (hasFilterId()) {
            output.writeInt32(1, filterId);
        }
        if ((bitField & 0x2) != 0) {
            output.writeString(2, propertyName);
        }
    }

    public static final class Builder extends MessageBase.Builder<PropertyFilter, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static void setPropertyName(PropertyFilter propertyFilter, String propertyName) {
        // Setting a name, even an empty one, sets bit 0x2, so the name is then counted and
        // written.
        propertyFilter.bitField |= 0x2;
        propertyFilter.propertyName = propertyName;
    }

    public final boolean hasFilterId() {
        return (bitField & 0x1) != 0;
    }

    public final String getPropertyName() {
        return propertyName;
    }

    public final boolean equals(Object obj) {
        // bitField is compared too, so an unset field and one set to its default make the messages
        // unequal.
        return obj instanceof PropertyFilter && bitField == ((PropertyFilter) obj).bitField && filterId == ((PropertyFilter) obj).filterId
                && propertyName.equals(((PropertyFilter) obj).propertyName);
    }

    public final int hashCode() {
        return Objects.hash(bitField, filterId, propertyName);
    }
}
