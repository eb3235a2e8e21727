/*
 * Holds a page number, two Payload sub-messages and an enabled flag, with presence tracked by bits
 * in bitField, plus a nested builder. Builder setters call copyOnWrite and then a static helper
 * that stores the value and sets its bit. The payload getters substitute Payload.DEFAULT_INSTANCE
 * for an unset field. dispatch returns a new instance, the builder, the registered default or a
 * lazily built parser.
 */
package app.messages;

public final class SettingsMessage extends MessageBase<SettingsMessage, SettingsMessage.SettingsBuilder> implements LiteMessageOrBuilder {
    public static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    public static volatile MessageParser<SettingsMessage> parser = null;

    /**
     * Bits: 0x1 pageNumber, 0x2 primary, 0x4 secondary, 0x8 enabled; setPageNumber then
     * setEnabled(false) gives 0x9, so hasEnabled is true while isEnabled is false.
     */
    public int bitField;
    public int pageNumber;
    public Payload primary;
    public Payload secondary;
    public boolean enabled;

    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        // methodToInvoke is 1-based, so 1 reads slot 0 of the map, and any mapped value other than
        // 1 to 7 throws UnsupportedOperationException.
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new SettingsMessage();
            case 2:
                return new SettingsBuilder();
            case 3:
                return MessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking on the volatile field makes racing first calls build a
                // single DefaultParser, and later calls skip the lock.
                MessageParser<SettingsMessage> localParser = parser;
                if (localParser == null) {
                    synchronized (SettingsMessage.class) {
                        localParser = parser;
                        if (localParser == null) {
                            localParser = new MessageBase.DefaultParser<>(DEFAULT_INSTANCE);
                            parser = localParser;
                        }
                    }
                }
                return localParser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        MessageBase.defaultInstances.put(SettingsMessage.class, DEFAULT_INSTANCE);
    }

    public static SettingsBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class SettingsBuilder extends MessageBase.Builder<SettingsMessage, SettingsBuilder> implements LiteMessageOrBuilder {
        public SettingsBuilder() {
            super(SettingsMessage.DEFAULT_INSTANCE);
        }

        /**
         * Each setter calls copyOnWrite before changing this.instance and returns this for
         * chaining; the getters read instance directly.
         */
        public final SettingsBuilder setPageNumber(final int value) {
            this.copyOnWrite();
            SettingsMessage.setPageNumber(this.instance, value);
            return this;
        }

        public final SettingsBuilder setPrimary(final Payload.Builder builder) {
            this.copyOnWrite();
            SettingsMessage.setPrimary(this.instance, builder);
            return this;
        }

        public final SettingsBuilder setSecondary(final Payload payload) {
            this.copyOnWrite();
            SettingsMessage.setSecondary(this.instance, payload);
            return this;
        }

        public final SettingsBuilder setEnabled(final boolean enabled) {
            this.copyOnWrite();
            SettingsMessage.setEnabled(this.instance, enabled);
            return this;
        }

        public final Payload getPrimary() {
            return this.instance.getPrimary();
        }

        public final boolean hasSecondary() {
            return this.instance.hasSecondary();
        }

        public final Payload getSecondary() {
            return this.instance.getSecondary();
        }
    }
    
    public final Payload getPrimary() {
        // Never returns null: an unset payload reads as Payload.DEFAULT_INSTANCE, so only the
        // presence bit tells an unset field from a default value.
        Payload payload = this.primary;
        if (payload == null) {
            payload = Payload.DEFAULT_INSTANCE;
        }
        return payload;
    }

    public final Payload getSecondary() {
        Payload payload = this.secondary;
        if (payload == null) {
            payload = Payload.DEFAULT_INSTANCE;
        }
        return payload;
    }
    
    public static void setPageNumber(final SettingsMessage settingsMessage, final int pageNumber) {
        settingsMessage.bitField |= 0x1;
        settingsMessage.pageNumber = pageNumber;
    }

    /**
     * A null builder throws at buildPartial, before bit 0x2 is set.
     */
    public static void setPrimary(final SettingsMessage settingsMessage, final Payload.Builder builder) {
        settingsMessage.setPrimary(builder);
    }

    public final void setPrimary(final Payload.Builder builder) {
        this.primary = builder.buildPartial();
        this.bitField |= 0x2;
    }

    public static void setSecondary(final SettingsMessage settingsMessage, final Payload secondary) {
        // Null is rejected before any write, so the field and bit 0x4 stay as they were.
        if (secondary == null) {
            throw new NullPointerException();
        }
        settingsMessage.secondary = secondary;
        settingsMessage.bitField |= 0x4;
    }

    public static void setEnabled(final SettingsMessage settingsMessage, final boolean enabled) {
        settingsMessage.bitField |= 0x8;
        settingsMessage.enabled = enabled;
    }

    public final boolean hasPageNumber() {
        return (this.bitField & 0x1) != 0x0;
    }

    public final int getPageNumber() {
        return this.pageNumber;
    }

    /**
     * A fresh message answers false and getSecondary returns the default; after setSecondary(p) it
     * answers true and returns p.
     */
    public final boolean hasSecondary() {
        return (this.bitField & 0x4) != 0x0;
    }

    public final boolean hasEnabled() {
        return (this.bitField & 0x8) != 0x0;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }
}
