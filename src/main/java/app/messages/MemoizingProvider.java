/*
 * Implements Provider by returning the same instance passed to its constructor on every get call.
 */
package app.messages;

/**
 * Provides the one instance it was made with.
 */
public final class MemoizingProvider<T> implements Provider<T> {
    public final T instance;

    public MemoizingProvider(T instance) {
        this.instance = instance;
    }

    @Override
    public T get() {
        return instance;
    }
}
