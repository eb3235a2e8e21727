/*
 * Gives lite messages a shared lifecycle: subclasses answer numbered dispatch requests for new
 * instances, builders, their default instance and parser, and the base builds parsing, copying and
 * builders on top of those answers. Builders edit a private instance and hand it out on build,
 * copying it before the next change. Repeated fields start as one shared empty list flagged not
 * mutable and are copied before any element changes.
 */
package app.messages;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the lite messages. A subclass answers dispatch(MethodToInvoke.ordinal() + 1, ...) for
 * its instances, builders, default instance and parser. Messages that parse and write themselves
 * override mergeFrom, getSerializedSize and writeTo; for the others the field layout is only in
 * their message info, which is hidden, so parsing or writing them ends at that message info.
 */
public abstract class MessageBase<M extends MessageBase<M, B>, B extends MessageBase.Builder<M, B>> implements CloneableMessage {
    public static final Map<Class<?>, MessageBase<?, ?>> defaultInstances = new ConcurrentHashMap<>();
    /**
     * Shared by every empty repeated field; isMutable false forces a copy before any element is
     * added.
     */
    static final ProtoArrayList<Object> EMPTY_LIST = new ProtoArrayList<>();

    static {
        EMPTY_LIST.isMutable = false;
    }

    public enum MethodToInvoke {
        GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED, BUILD_MESSAGE_INFO, NEW_MUTABLE_INSTANCE,
        NEW_BUILDER, GET_DEFAULT_INSTANCE, GET_PARSER
    }

    protected abstract Object dispatch(int methodToInvoke, Object arg0, Object arg1);

    final Object dispatch(MethodToInvoke method) {
        // Turns the enum into the number subclasses switch on; GET_PARSER, ordinal 6, becomes 7.
        return dispatch(method.ordinal() + 1, null, null);
    }

    public final B createBuilder() {
        return (B) dispatch(MethodToInvoke.NEW_BUILDER);
    }

    /**
     * The builder shares this message until its first change copies it.
     */
    public final B toBuilder() {
        // The builder's own fresh instance is replaced by this message, and isBuilt makes the
        // first change copy it rather than edit this message.
        B builder = createBuilder();
        builder.instance = (M) this;
        builder.isBuilt = true;
        return builder;
    }

    public static Object newMessageInfo(MessageValue defaultInstance, String info, Object[] objects) {
        // Returns the info string itself; the default instance and the objects are not used.
        return info;
    }

    public static <E> ItemList<E> emptyProtoList() {
        return (ItemList<E>) EMPTY_LIST;
    }

    public static <E> ItemList<E> mutableCopyOf(ItemList<E> list) {
        // The copy is a new ProtoArrayList, so its isMutable starts true even when list was the
        // shared empty one.
        ProtoArrayList<E> copy = new ProtoArrayList<>();
        copy.addAll(list);
        return copy;
    }

    public static <T extends MessageValue> T parseFrom(T defaultInstance, CodedInputBase input, ExtensionLookup extensionRegistry) throws CodedParseException {
        // Parses into a fresh NEW_MUTABLE_INSTANCE obtained from the default, never into the
        // default instance itself.
        MessageBase<?, ?> message = (MessageBase<?, ?>) ((MessageBase<?, ?>) defaultInstance).dispatch(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        message.mergeFrom(input);
        return (T) message;
    }

    protected void mergeFrom(CodedInputBase input) throws CodedParseException {
        throw schemaHidden();
    }

    @Override
    public int getSerializedSize() {
        throw schemaHidden();
    }

    @Override
    public void writeTo(CodedWriter output) throws CodedOutputException {
        throw schemaHidden();
    }

    private UnsupportedOperationException schemaHidden() {
        // The exception's text is whatever the BUILD_MESSAGE_INFO dispatch returns; a subclass
        // without that case throws its own UnsupportedOperationException from dispatch first.
        return new UnsupportedOperationException(String.valueOf(dispatch(MethodToInvoke.BUILD_MESSAGE_INFO)));
    }

    /**
     * A field-by-field copy whose repeated fields are lists of its own.
     */
    final M copy() {
        try {
            // clone is shallow, so lists would be shared; the loop gives each public
            // ProtoArrayList field a list of its own, and getFields sees only public fields.
            Object copy = clone();
            for (Field field : getClass().getFields()) {
                if (field.get(copy) instanceof ProtoArrayList) {
                    field.set(copy, mutableCopyOf((ItemList<Object>) field.get(copy)));
                }
            }
            return (M) copy;
        } catch (CloneNotSupportedException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class DefaultParser<T extends MessageValue> implements MessageParser<T> {
        public final T defaultInstance;

        public DefaultParser(T defaultInstance) {
            this.defaultInstance = defaultInstance;
        }
    }

    /**
     * Changes go to instance. Once built, instance is shared with the built message, so the next
     * change (copyOnWrite) works on a copy and the built message keeps its values.
     */
    public static abstract class Builder<M extends MessageBase<M, B>, B extends Builder<M, B>> {
        public final M defaultInstance;
        public M instance;
        public boolean isBuilt;

        protected Builder(M defaultInstance) {
            this.defaultInstance = defaultInstance;
            this.instance = (M) defaultInstance.dispatch(MethodToInvoke.NEW_MUTABLE_INSTANCE);
        }

        public final void copyOnWrite() {
            // Copies at most once per build, because isBuilt is cleared and later changes edit the
            // copy.
            if (isBuilt) {
                instance = instance.copy();
                isBuilt = false;
            }
        }

        public M buildPartial() {
            // Marks the instance as handed out, so the next copyOnWrite copies instead of changing
            // the returned message.
            isBuilt = true;
            return instance;
        }

        public final M build() {
            return buildPartial();
        }

        @Override
        public B clone() {
            // Both builders then hold the same built instance with isBuilt set, so whichever
            // changes first copies it.
            B clone = defaultInstance.createBuilder();
            clone.instance = buildPartial();
            clone.isBuilt = true;
            return clone;
        }
    }
}
