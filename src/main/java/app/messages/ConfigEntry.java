/*
 * Lite message with presence bits: setKey and setValue mark bitField, mergeFrom fills the fields
 * from the wire, and getSerializedSize and writeTo emit only marked fields. dispatch serves as the
 * factory for instances, builders, the default instance and a lazily built shared parser.
 */
package app.messages;

import java.util.Objects;

/**
 * Lite message of a config key (field 1) and its value (field 2), both strings.
 */
public final class ConfigEntry extends MessageBase<ConfigEntry, ConfigEntry.Builder> {
    public static final ConfigEntry DEFAULT_INSTANCE = new ConfigEntry();
    public static volatile MessageParser<ConfigEntry> parser = null;

    /**
     * Bit 0x1 means key was set and 0x2 means value was set; a field set to an empty string still
     * counts.
     */
    public int bitField;
    public String key = "";
    public String value = "";

    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        // The case numbers come from SWITCH_MAP, not from methodToInvoke directly; unmapped
        // operations throw.
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new ConfigEntry();
            case 2:
                return new Builder();
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                MessageParser<ConfigEntry> localParser = parser;
                // Double-checked locking on the volatile field: at most one parser is built and
                // stored, and later calls skip the lock.
                if (localParser == null) {
                    synchronized (ConfigEntry.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new MessageBase.DefaultParser<>(DEFAULT_INSTANCE);
                            parser = localParser;
                        }
                    }
                }
                return localParser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    protected final void mergeFrom(CodedInputBase input) throws CodedParseException {
        for (int tag; (tag = input.readTag()) != 0; ) {
            // 10 is field 1 and 18 field 2, both length-delimited; other fields are skipped and
            // not kept, and an end-group tag stops parsing.
            if (tag == 10) {
                setKey(this, input.readString());
            } else if (tag == 18) {
                setValue(this, input.readString());
            } else if (!input.skipField(tag)) {
                return;
            }
        }
    }

    @Override
    public final int getSerializedSize() {
        // Example: key "ab" with value unset gives 1 tag byte plus 1 length byte plus 2, 4 in all.
        return (hasKey() ? CodedWriter.computeStringSize(1, key) : 0) + (hasValue() ? CodedWriter.computeStringSize(2, value) : 0);
    }

    @Override
    public final void writeTo(CodedWriter output) throws CodedOutputException {
        if (hasKey()) {
            output.writeString(1, key);
        }
        if (hasValue()) {
            output.writeString(2, value);
        }
    }

    public static final class Builder extends MessageBase.Builder<ConfigEntry, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    public static void setKey(ConfigEntry configEntry, String key) {
        configEntry.bitField |= 0x1;
        configEntry.key = key;
    }

    public static void setValue(ConfigEntry configEntry, String value) {
        configEntry.bitField |= 0x2;
        configEntry.value = value;
    }

    public final boolean hasKey() {
        return (bitField & 0x1) != 0;
    }

    public final String getKey() {
        return key;
    }

    public final boolean hasValue() {
        return (bitField & 0x2) != 0;
    }

    public final String getValue() {
        return value;
    }

    public final boolean equals(Object obj) {
        // bitField is compared too, so an unset key differs from a key set to "".
        return obj instanceof ConfigEntry && bitField == ((ConfigEntry) obj).bitField && key.equals(((ConfigEntry) obj).key) && value.equals(((ConfigEntry) obj).value);
    }

    public final int hashCode() {
        return Objects.hash(bitField, key, value);
    }
}
