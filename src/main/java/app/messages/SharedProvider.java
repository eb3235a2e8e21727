/*
 * A static instance holds a provider built at construction, and get forwards to that provider's
 * get.
 */
package app.messages;

public final class SharedProvider implements Provider {
    public static SharedProvider instance = new SharedProvider();
    public final Provider<BooleanFlagSource> provider = FlagConfig.wrap(new MemoizingProvider<>(new FirebaseGlobalFlag()));

    @Override
    public final Object get() {
        return this.provider.get();
    }
}
