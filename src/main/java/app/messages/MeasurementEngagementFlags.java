/*
 * Defines two boolean flags through ProviderFlag, both with false given at definition, and returns
 * each through its own getter, unboxed with booleanValue.
 */
package app.messages;

public final class MeasurementEngagementFlags implements EngagementFlagSource {
    public static final ProviderFlag<Boolean> efficientEngagementReporting;
    public static final ProviderFlag<Boolean> redundantEngagementRemoval;
    static {
        // One FlagConfig for the same authority is shared by both definitions.
        FlagConfig flagConfig=new FlagConfig(FlagConfig.forAuthority("com.google.android.gms.measurement"));
        efficientEngagementReporting = ProviderFlag.define(flagConfig, "measurement.collection.efficient_engagement_reporting_enabled", false);
        redundantEngagementRemoval = ProviderFlag.define(flagConfig, "measurement.collection.redundant_engagement_removal_enabled", false);
    }

    public boolean isEfficientEngagementReporting() {
        return efficientEngagementReporting.get().booleanValue();
    }

    public boolean isRedundantEngagementRemoval() {
        return redundantEngagementRemoval.get().booleanValue();
    }
}
