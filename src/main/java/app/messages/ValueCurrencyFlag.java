/*
 * Defines one boolean flag for value and currency parameter validation through ProviderFlag, with
 * true given at definition, and reads it in isValueAndCurrencyValidationEnabled.
 */
package app.messages;

public final class ValueCurrencyFlag implements FlagSource {
    public static final ProviderFlag<Boolean> valueAndCurrencyValidationFlag;
    static {
        FlagConfig flagConfig=new FlagConfig(FlagConfig.forAuthority("com.google.android.gms.measurement"));
        valueAndCurrencyValidationFlag = ProviderFlag.define(flagConfig, "measurement.validation.value_and_currency_params", true);
    }

    public final boolean isValueAndCurrencyValidationEnabled() {
        return valueAndCurrencyValidationFlag.get().booleanValue();
    }
}
