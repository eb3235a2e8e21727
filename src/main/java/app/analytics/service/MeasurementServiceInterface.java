/*
 * Declares the calls the analytics client can make to the measurement service. These cover logging
 * events, setting and reading user properties and conditional user properties, fetching the app
 * instance id, turning an event into bytes, and initializing, resetting or clearing stored data.
 * Some calls carry an AppMetadataParcel, others identify the app by package name and origin
 * strings, and a few use both. Extending IInterface lets a binder proxy such as
 * MeasurementServiceProxy implement it.
 */
package app.analytics.service;

import android.os.IInterface;

import java.util.List;

public interface MeasurementServiceInterface extends IInterface {
    void resetAnalyticsData(AppMetadataParcel appMetadata);

    void initialize(AppMetadataParcel appMetadata);

    String getAppInstanceId(AppMetadataParcel appMetadata);

    List<UserAttributeParcel> getUserProperties(AppMetadataParcel appMetadata, boolean includeInternal);

    List<ConditionalProperty> getConditionalUserProperties(String packageName, String origin, AppMetadataParcel appMetadata);

    List<ConditionalProperty> getConditionalUserPropertiesFiltered(String packageName, String origin, String name);

    List<UserAttributeParcel> getUserPropertiesFiltered(String packageName, String origin, String name, boolean includeInternal);

    List<UserAttributeParcel> getUserPropertiesByName(String packageName, String origin, boolean includeInternal, AppMetadataParcel appMetadata);

    void onEventTimestamp(long timestampMillis, String packageName, String name, String detail);

    void logEvent(EventParcel eventParcel, AppMetadataParcel appMetadata);

    void logEventWithOrigin(EventParcel eventParcel, String origin, String packageName);

    void setUserProperty(UserAttributeParcel userAttributeParcel, AppMetadataParcel appMetadata);

    void clearConditionalUserProperty(ConditionalProperty conditionalUserPropertyParcel);

    void setConditionalUserProperty(ConditionalProperty conditionalUserPropertyParcel, AppMetadataParcel appMetadata);

    byte[] getEventBytes(EventParcel eventParcel, String packageName);

    void clearStoredData(AppMetadataParcel appMetadata);
}
