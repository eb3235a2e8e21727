/*
 * Holds a list of ItemMessage entries plus a name, timestamp, deadline and count, with presence
 * bits in bitField, and a nested builder. Each builder setter calls copyOnWrite and then a static
 * helper on the outer class that writes the field and sets its bit. The item list is swapped for a
 * mutable copy before any change. dispatch returns a new instance, the builder, the registered
 * default instance or a lazily created parser.
 */
package app.messages;

import java.util.Collections;
import java.util.List;

public final class ItemBatchMessage extends MessageBase<ItemBatchMessage, ItemBatchMessage.ItemBatchBuilder> implements LiteMessageOrBuilder {
    public static final ItemBatchMessage DEFAULT_INSTANCE = new ItemBatchMessage();
    public static volatile MessageParser<ItemBatchMessage> parser = null;

    /**
     * Presence bits: 0x1 name, 0x2 timestamp, 0x4 deadline, 0x8 count; setters only OR bits in and
     * nothing here clears one.
     */
    public int bitField;
    public ItemList<ItemMessage> items;
    public String name;
    public long timestamp;
    public long deadline;
    public int count;

    public ItemBatchMessage() {
        // Starts from the list given by emptyProtoList; ensureItemsIsMutable replaces it if it is
        // not mutable before the first add, set or remove.
        this.items = MessageBase.emptyProtoList();
        this.name = "";
    }

    @Override // MessageBase
    public final Object dispatch(int methodToInvoke, Object arg0, Object arg1) {
        // methodToInvoke is 1-based, so 1 reads slot 0 of the map; a mapped value outside 1 to 7
        // reaches default and throws UnsupportedOperationException.
        switch (MethodToInvokeSwitchMap.SWITCH_MAP[methodToInvoke - 1]) {
            case 1:
                return new ItemBatchMessage();
            case 2:
                return new ItemBatchBuilder();
            case 3:
                return MessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ItemMessage.class, "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile field is read once into a local and re-read
                // under the class lock only when null, so racing first calls build one
                // DefaultParser and later calls skip the lock.
                MessageParser<ItemBatchMessage> localParser = parser;
                if (localParser == null) {
                    synchronized (ItemBatchMessage.class) {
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
        // Static initializers run in source order, so DEFAULT_INSTANCE is already assigned when it
        // is registered here.
        MessageBase.defaultInstances.put(ItemBatchMessage.class, DEFAULT_INSTANCE);
    }

    public static ItemBatchBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static final class ItemBatchBuilder extends MessageBase.Builder<ItemBatchMessage, ItemBatchBuilder> implements LiteMessageOrBuilder {
        public ItemBatchBuilder() {
            super(ItemBatchMessage.DEFAULT_INSTANCE);
        }

        /**
         * Each mutator calls copyOnWrite before changing this.instance and returns this for
         * chaining; the getters read instance without copying.
         */
        public final ItemBatchBuilder addItem(final ItemMessage.Builder builder) {
            this.copyOnWrite();
            ItemBatchMessage.addItem(this.instance, builder);
            return this;
        }
    
        public final ItemBatchBuilder setItem(final int index, final ItemMessage itemMessage) {
            this.copyOnWrite();
            ItemBatchMessage.setItem(this.instance, index, itemMessage);
            return this;
        }

        public final ItemBatchBuilder setTimestamp(final long value) {
            this.copyOnWrite();
            ItemBatchMessage.setTimestamp(this.instance, value);
            return this;
        }

        public final ItemBatchBuilder setName(final String name) {
            this.copyOnWrite();
            ItemBatchMessage.setName(this.instance, name);
            return this;
        }

        /**
         * Gives callers a read-only view, so the builder's items change only through its mutators;
         * the outer getItemsList returns the list itself.
         */
        public final List<ItemMessage> getItemsList() {
            return Collections.unmodifiableList(this.instance.getItemsList());
        }


        public final long getTimestamp() {
            return this.instance.getTimestamp();
        }

        public final ItemBatchBuilder removeItem(final int index) {
            this.copyOnWrite();
            ItemBatchMessage.removeItem(this.instance, index);
            return this;
        }
    

        public final ItemMessage getItem(final int index) {
            return this.instance.getItem(index);
        }

        public final String getName() {
            return this.instance.getName();
        }

        public final int getItemsCount() {
            return this.instance.getItemsCount();
        }

        public final long getDeadline() {
            return this.instance.getDeadline();
        }
    }

    /**
     * The cast assumes items is a ProtoArrayList, and any other ItemList type throws
     * ClassCastException here; when isMutable is false the field is replaced by a mutable copy and
     * the old list is left as it was.
     */
    public final void ensureItemsIsMutable() {
        final ItemList<ItemMessage> items = this.items;
        if (!((ProtoArrayList<ItemMessage>)items).isMutable) {
            this.items = MessageBase.mutableCopyOf(items);
        }
    }

    /**
     * A null builder fails at buildPartial, after the list may already have been replaced by a
     * copy.
     */
    public static void addItem(final ItemBatchMessage itemBatchMessage, final ItemMessage.Builder builder) {
        itemBatchMessage.ensureItemsIsMutable();
        itemBatchMessage.items.add(builder.buildPartial());
    }

    public static void addItem(final ItemBatchMessage itemBatchMessage, final ItemMessage itemMessage) {
        // Checked before ensureItemsIsMutable, so a null item leaves the list untouched.
        if (itemMessage == null) {
            throw new NullPointerException();
        }
        itemBatchMessage.ensureItemsIsMutable();
        itemBatchMessage.items.add(itemMessage);
    }

    /**
     * index must be in 0 to size-1, or the list's set throws; with 2 items, index 2 fails.
     */
    public static void setItem(final ItemBatchMessage itemBatchMessage, final int index, final ItemMessage.Builder builder) {
        itemBatchMessage.ensureItemsIsMutable();
        itemBatchMessage.items.set(index, builder.buildPartial());
    }

    public static void setItem(final ItemBatchMessage itemBatchMessage, final int index, final ItemMessage itemMessage) {
        if (itemMessage == null) {
            throw new NullPointerException();
        }
        itemBatchMessage.ensureItemsIsMutable();
        itemBatchMessage.items.set(index, itemMessage);
    }

    
    /**
     * Later items shift down one place: removing index 0 from [a, b, c] leaves [b, c] and the
     * count drops from 3 to 2.
     */
    public static void removeItem(final ItemBatchMessage itemBatchMessage, final int index) {
        itemBatchMessage.ensureItemsIsMutable();
        itemBatchMessage.items.remove(index);
    }

    public static void setName(final ItemBatchMessage itemBatchMessage, final String name) {
        // Checked before bit 0x1 is set, so a failed call leaves bitField and name unchanged.
        if (name == null) {
            throw new NullPointerException();
        }
        itemBatchMessage.bitField |= 0x1;
        itemBatchMessage.name = name;
    }

    public static void setTimestamp(final ItemBatchMessage itemBatchMessage, final long timestamp) {
        // Presence is kept apart from the value: after setTimestamp(0), hasTimestamp is true
        // though getTimestamp returns the same 0 a fresh message holds.
        itemBatchMessage.bitField |= 0x2;
        itemBatchMessage.timestamp = timestamp;
    }

    public static void setDeadline(final ItemBatchMessage itemBatchMessage, final long deadline) {
        itemBatchMessage.bitField |= 0x4;
        itemBatchMessage.deadline = deadline;
    }

    public final List<ItemMessage> getItemsList() {
        return this.items;
    }

    public final int getItemsCount() {
        return this.items.size();
    }

    public final ItemMessage getItem(final int index) {
        return this.items.get(index);
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasTimestamp() {
        return (this.bitField & 0x2) != 0x0;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final boolean hasDeadline() {
        return (this.bitField & 0x4) != 0x0;
    }

    public final long getDeadline() {
        return this.deadline;
    }
    
    public final boolean hasCount() {
        return (this.bitField & 0x8) != 0x0;
    }

    public final int getCount() {
        return this.count;
    }
}
