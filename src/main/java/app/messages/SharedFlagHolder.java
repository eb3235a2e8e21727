/*
 * A static shared instance whose get returns the FlagSource from a memoizing provider of
 * ValueCurrencyFlag, wrapped by FlagConfig.wrap.
 */
package app.messages;

public final class SharedFlagHolder implements Provider{
    public final Provider<FlagSource> valueSupplier;
    public static SharedFlagHolder instance=new SharedFlagHolder();
    public SharedFlagHolder(){
        valueSupplier=FlagConfig.wrap(new MemoizingProvider<>(new ValueCurrencyFlag()));
    }

    @Override
    public Object get() {
        return valueSupplier.get();
    }
}
