/*
 * Defines a lite message with no fields of its own; it can be created, built and given as a
 * default instance, but its size, writing and parsing fall through to MessageBase and throw.
 */
package app.messages;

/**
 * Lite message listed by ItemBatchMessage; its callers read no field of it.
 */
public final class ItemMessage extends MessageBase<ItemMessage, ItemMessage.Builder> {
    public static final ItemMessage DEFAULT_INSTANCE = new ItemMessage();

    /**
     * Only new instances, builders and the default instance are answered; GET_PARSER and the rest
     * throw UnsupportedOperationException.
     */
    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new ItemMessage();
            case 2:
                return new Builder();
            case 4:
                return DEFAULT_INSTANCE;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends MessageBase.Builder<ItemMessage, Builder> {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }
    }
}
