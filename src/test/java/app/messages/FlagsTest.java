/*
 * Checks that the flag holders read measurement flags from the content provider once
 * ProviderFlag.init has a context, and fall back to their defaults when no provider is registered.
 * tearDown resets init to null, so no test inherits a context from another.
 */
package app.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.messages.KeyValueProvider;

@RunWith(RobolectricTestRunner.class)
public class FlagsTest {
    @After
    public void tearDown() {
        // Clears the context that ProviderFlag.init stored, so the next test starts without one.
        ProviderFlag.init(null);
    }

    @Test
    public void flagsReadTheProviderValueElseTheirDefault() {
        MeasurementEngagementFlags engagement = new MeasurementEngagementFlags();
        // Before init, the global collection flag reads its default, true.
        assertTrue(((FirebaseGlobalFlag) SharedProvider.instance.get()).isFirebaseGlobalCollectionEnabled());
        ProviderFlag.init(RuntimeEnvironment.getApplication());
        // No provider yet: the defaults.
        assertTrue(((ValueCurrencyFlag) SharedFlagHolder.instance.get()).isValueAndCurrencyValidationEnabled());
        // Flags that were read while no provider existed do not keep those defaults: once the
        // provider has values below, they read the provider's values.
        assertFalse(engagement.isEfficientEngagementReporting());

        // Registers the provider at the measurement authority; the values put into it afterwards
        // are read on each flag access.
        KeyValueProvider provider = Robolectric.buildContentProvider(KeyValueProvider.class).create("com.google.android.gms.measurement").get();
        provider.values.put("measurement.collection.firebase_global_collection_flag_enabled", "false");
        provider.values.put("measurement.validation.value_and_currency_params", "false");
        provider.values.put("measurement.collection.efficient_engagement_reporting_enabled", "true");
        assertFalse(((FirebaseGlobalFlag) SharedProvider.instance.get()).isFirebaseGlobalCollectionEnabled());
        assertFalse(((ValueCurrencyFlag) SharedFlagHolder.instance.get()).isValueAndCurrencyValidationEnabled());
        assertTrue(engagement.isEfficientEngagementReporting());
        // No value is stored for redundant engagement removal, so it keeps its default, false.
        assertFalse(engagement.isRedundantEngagementRemoval());
    }
}
