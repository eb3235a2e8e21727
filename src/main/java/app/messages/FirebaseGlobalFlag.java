/*
 * Defines one boolean collection flag through ProviderFlag for the measurement authority, with
 * true given at definition; the getter returns its current value.
 */
package app.messages;

public final class FirebaseGlobalFlag implements BooleanFlagSource {
    public static final ProviderFlag<Boolean> firebaseGlobalCollection=ProviderFlag.define(
            new FlagConfig(FlagConfig.forAuthority("com.google.android.gms.measurement")),
            "measurement.collection.firebase_global_collection_flag_enabled",
            true);
    public boolean isFirebaseGlobalCollectionEnabled(){
        return firebaseGlobalCollection.get();
    }
}
