/*
 * Parses, sizes and writes a parameter filter's one string field by hand; bitField becomes nonzero
 * once a name is set, by mergeFrom or setParamName, and only then is the name written. EventFilter
 * obtains this class's parser through dispatch to read its nested filters.
 */
package app.messages;

/**
 * Lite message of an event filter's parameter filter: the parameter name (field 1).
 */
public final class ParamFilter extends MessageBase<ParamFilter, ParamFilter.Builder> {
    public static final ParamFilter DEFAULT_INSTANCE = new ParamFilter();

    public int bitField;
    public String paramName = "";

    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        // Case 5, GET_PARSER, is what EventFilter requests with dispatch(7); the unlisted cases
        // throw.
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new ParamFilter();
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
            // Tag 10 is field 1, length-delimited (1 << 3 | 2).
            if (tag == 10) {
                setParamName(this, input.readString());
            } else if (!input.skipField(tag)) {
                return;
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        // Only bit 0x1 is ever set here, so a nonzero bitField means the name was set.
        return bitField != 0 ? CodedWriter.computeStringSize(1, paramName) : 0;
    }

    @Override
    public final void writeTo(CodedWriter output) throws CodedOutputException {
        if (bitField != 0) {
            output.writeString(1, paramName);
        }
    }

    public static final class Builder extends MessageBase.Builder<ParamFilter, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static void setParamName(ParamFilter paramFilter, String paramName) {
        paramFilter.bitField |= 0x1;
        paramFilter.paramName = paramName;
    }

    public final String getParamName() {
        return paramName;
    }

    public final boolean equals(Object obj) {
        // An unset name and an explicitly set empty name compare unequal because their bitField
        // differs.
        return obj instanceof ParamFilter && bitField == ((ParamFilter) obj).bitField && paramName.equals(((ParamFilter) obj).paramName);
    }

    public final int hashCode() {
        return 31 * bitField + paramName.hashCode();
    }
}
