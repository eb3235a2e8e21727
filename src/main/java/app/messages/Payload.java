/*
 * Defines a lite message with no fields of its own; it can be created, built and given as a
 * default instance, while its size, writing and parsing fall through to MessageBase and throw.
 */
package app.messages;

/**
 * Lite message held by SettingsMessage; its callers read no field of it.
 */
public final class Payload extends MessageBase<Payload, Payload.Builder> {
    public static final Payload DEFAULT_INSTANCE = new Payload();

    /**
     * GET_PARSER is not answered here, so no parser exists for this message; BUILD_MESSAGE_INFO
     * and the memoized requests throw too.
     */
    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new Payload();
            case 2:
                return new Builder();
            case 4:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends MessageBase.Builder<Payload, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
