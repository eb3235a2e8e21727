/*
 * Parses, sizes and writes one event filter in the protocol-buffer wire format by hand, with
 * bitField recording which scalar fields were set so that only those are written. mergeFrom reads
 * tags until the input ends and hands each parameter filter to ParamFilter's own parser.
 * getSerializedSize and writeTo walk the same fields in the same order, so the size reported
 * matches the bytes written. The parameter-filter list starts as the shared empty list and is
 * swapped for a private copy before its first change.
 */
package app.messages;

import java.util.Objects;

/**
 * Lite message of an audience's event filter: filter id (field 1), event name (field 2) and its
 * parameter filters (field 3).
 */
public final class EventFilter extends MessageBase<EventFilter, EventFilter.Builder> {
    public static final EventFilter DEFAULT_INSTANCE = new EventFilter();

    /**
     * Bit 0x1 marks filterId as set and bit 0x2 marks eventName; equals compares it, so a field
     * set to its default value differs from an unset one.
     */
    public int bitField;
    public int filterId;
    public String eventName = "";
    public ItemList<ParamFilter> paramFilters = MessageBase.emptyProtoList();

    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        // methodToInvoke is an ordinal plus one; for example GET_PARSER arrives as 7,
        // SWITCH_MAP[6] is 5, and a DefaultParser comes back, while unlisted cases throw.
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new EventFilter();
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
            // Tag 8 is field 1 as a varint (1 << 3 | 0); tags 18 and 26 are fields 2 and 3,
            // length-delimited (2 << 3 | 2, 3 << 3 | 2).
            if (tag == 8) {
                bitField |= 0x1;
                filterId = input.readRawVarint32();
            } else if (tag == 18) {
                setEventName(this, input.readString());
            } else if (tag == 26) {
                ensureParamFiltersIsMutable();
                // dispatch(7) maps through SWITCH_MAP[6] to case 5, ParamFilter's parser; every
                // tag-26 occurrence appends one more entry.
                paramFilters.add(input.readMessage((MessageParser<ParamFilter>) ParamFilter.DEFAULT_INSTANCE.dispatch(7, null, null), ExtensionLookup.getEmptyRegistry()));
            } else if (!input.skipField(tag)) {
                return;
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = (hasFilterId() ? CodedWriter.computeInt32Size(1, filterId) : 0) + ((bitField & 0x2) != 0 ? CodedWriter.computeStringSize(2, eventName) : 0);
        for (ParamFilter paramFilter : paramFilters) {
            size += CodedWriter.computeMessageSize(3, paramFilter);
        }
        return size;
    }

    @Override
    public final void writeTo(CodedWriter output) throws CodedOutputException {
        if (hasFilterId()) {
            output.writeInt32(1, filterId);
        }
        if ((bitField & 0x2) != 0) {
            output.writeString(2, eventName);
        }
        for (ParamFilter paramFilter : paramFilters) {
            output.writeMessage(3, paramFilter);
        }
    }

    public static final class Builder extends MessageBase.Builder<EventFilter, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public final void ensureParamFiltersIsMutable() {
        // The shared empty list has isMutable false, so the first add or set replaces it with a
        // fresh ProtoArrayList holding the same elements.
        if (!((ProtoArrayList<ParamFilter>) paramFilters).isMutable) {
            paramFilters = MessageBase.mutableCopyOf(paramFilters);
        }
    }

    public static void setEventName(EventFilter eventFilter, String eventName) {
        eventFilter.bitField |= 0x2;
        eventFilter.eventName = eventName;
    }

    public static void setParamFilter(EventFilter eventFilter, int index, ParamFilter paramFilter) {
        eventFilter.ensureParamFiltersIsMutable();
        // Throws IndexOutOfBoundsException from ArrayList when index is not below
        // getParamFilterCount().
        eventFilter.paramFilters.set(index, paramFilter);
    }

    public final boolean hasFilterId() {
        return (bitField & 0x1) != 0;
    }

    public final String getEventName() {
        return eventName;
    }

    public final int getParamFilterCount() {
        return paramFilters.size();
    }

    public final ParamFilter getParamFilter(int index) {
        return paramFilters.get(index);
    }

    public final boolean equals(Object obj) {
        return obj instanceof EventFilter && bitField == ((EventFilter) obj).bitField && filterId == ((EventFilter) obj).filterId
                && eventName.equals(((EventFilter) obj).eventName) && paramFilters.equals(((EventFilter) obj).paramFilters);
    }

    public final int hashCode() {
        return Objects.hash(bitField, filterId, eventName, paramFilters);
    }
}
