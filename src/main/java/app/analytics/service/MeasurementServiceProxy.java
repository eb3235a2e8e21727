/*
 * Sends measurement service calls across a binder to the remote interface named in the
 * constructor. Each method takes a parcel from obtainParcel, writes its arguments in a fixed order
 * and sends them with a fixed numeric code. Void methods use transactNoReply and get nothing back.
 * The others read their result from the Parcel returned by transactForReply and then recycle it.
 * The write order and the code of each method must match the service's side of the interface;
 * reordering writes or changing a code breaks that call with no compile error.
 */
package app.analytics.service;

import app.common.binder.ProxyBase;
import shaded.lib.services.core.ipc.binder.ParcelWriter;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends ProxyBase implements MeasurementServiceInterface {
    public MeasurementServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService");
    }

    @Override
    public final void resetAnalyticsData(AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, appMetadata);
        transactNoReply(6, parcel);
    }

    @Override
    public final void initialize(AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, appMetadata);
        transactNoReply(4, parcel);
    }

    @Override
    public final String getAppInstanceId(AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, appMetadata);
        parcel = transactForReply(11, parcel);
        // The string is read before recycle because a recycled parcel must not be read again; the
        // string itself may be null.
        String retval = parcel.readString();
        parcel.recycle();
        return retval;
    }

    @Override
    public final List<UserAttributeParcel> getUserProperties(AppMetadataParcel appMetadata, boolean includeInternal) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, appMetadata);
        // Metadata is written before the boolean here, while getUserPropertiesByName writes the
        // boolean first. Each order must stay as it is.
        ParcelWriter.writeBoolean(parcel, includeInternal);
        parcel = transactForReply(7, parcel);
        // createTypedArrayList builds a new list from the reply and returns null if the reply
        // encoded a null list.
        ArrayList<UserAttributeParcel> retval = parcel.createTypedArrayList(UserAttributeParcel.CREATOR);
        parcel.recycle();
        return retval;
    }

    @Override
    public final List<ConditionalProperty> getConditionalUserProperties(String packageName, String origin, AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        // The two strings precede the metadata, and the service reads the fields in the order they
        // are written.
        parcel.writeString(packageName);
        parcel.writeString(origin);
        ParcelWriter.writeParcelable(parcel, appMetadata);
        parcel = transactForReply(16, parcel);
        List retval = parcel.createTypedArrayList(ConditionalProperty.CREATOR);
        parcel.recycle();
        return retval;
    }

    @Override
    public final List<ConditionalProperty> getConditionalUserPropertiesFiltered(String packageName, String origin, String name) {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        parcel.writeString(origin);
        // Unlike the previous call, this one sends a name string in place of app metadata.
        parcel.writeString(name);
        parcel = transactForReply(17, parcel);
        List retval = parcel.createTypedArrayList(ConditionalProperty.CREATOR);
        parcel.recycle();
        return retval;
    }

    @Override
    public final List<UserAttributeParcel> getUserPropertiesFiltered(String packageName, String origin, String name, boolean includeInternal) {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        parcel.writeString(origin);
        parcel.writeString(name);
        // Writes the same three strings as getConditionalUserPropertiesFiltered, with the boolean
        // appended last.
        ParcelWriter.writeBoolean(parcel, includeInternal);
        parcel = transactForReply(15, parcel);
        ArrayList<UserAttributeParcel> retval = parcel.createTypedArrayList(UserAttributeParcel.CREATOR);
        parcel.recycle();
        return retval;
    }

    @Override
    public final List<UserAttributeParcel> getUserPropertiesByName(String packageName, String origin, boolean includeInternal, AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        parcel.writeString(packageName);
        parcel.writeString(origin);
        // Writes the boolean before the metadata, the reverse of getUserProperties.
        ParcelWriter.writeBoolean(parcel, includeInternal);
        ParcelWriter.writeParcelable(parcel, appMetadata);
        parcel = transactForReply(14, parcel);
        ArrayList returnee = parcel.createTypedArrayList(UserAttributeParcel.CREATOR);
        parcel.recycle();
        return returnee;
    }

    @Override
    public final void onEventTimestamp(long timestampMillis, String packageName, String name, String detail) {
        Parcel parcel = obtainParcel();
        // The long timestamp goes first, then the three strings in parameter order.
        parcel.writeLong(timestampMillis);
        parcel.writeString(packageName);
        parcel.writeString(name);
        parcel.writeString(detail);
        transactNoReply(10, parcel);
    }

    @Override
    public final void logEvent(EventParcel eventParcel, AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        // The event is written first, then the metadata. setUserProperty and
        // setConditionalUserProperty use the same item-then-metadata layout.
        ParcelWriter.writeParcelable(parcel, eventParcel);
        ParcelWriter.writeParcelable(parcel, appMetadata);
        transactNoReply(1, parcel);
    }

    @Override
    public final void logEventWithOrigin(EventParcel eventParcel, String origin, String packageName) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, eventParcel);
        // Origin is written before packageName, matching the parameter order.
        parcel.writeString(origin);
        parcel.writeString(packageName);
        transactNoReply(5, parcel);
    }

    @Override
    public final void setUserProperty(UserAttributeParcel userAttributeParcel, AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, userAttributeParcel);
        ParcelWriter.writeParcelable(parcel, appMetadata);
        transactNoReply(2, parcel);
    }

    @Override
    public final void clearConditionalUserProperty(ConditionalProperty conditionalUserPropertyParcel) {
        Parcel parcel = obtainParcel();
        // Carries only the conditional property, with no app metadata.
        ParcelWriter.writeParcelable(parcel, conditionalUserPropertyParcel);
        transactNoReply(13, parcel);
    }

    @Override
    public final void setConditionalUserProperty(ConditionalProperty conditionalUserPropertyParcel, AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, conditionalUserPropertyParcel);
        ParcelWriter.writeParcelable(parcel, appMetadata);
        transactNoReply(12, parcel);
    }

    @Override
    public final byte[] getEventBytes(EventParcel eventParcel, String packageName) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, eventParcel);
        parcel.writeString(packageName);
        parcel = transactForReply(9, parcel);
        // createByteArray returns null when the reply held a null array, and the bytes are copied
        // out before recycle.
        byte[] bytes = parcel.createByteArray();
        parcel.recycle();
        return bytes;
    }

    @Override
    public final void clearStoredData(AppMetadataParcel appMetadata) {
        Parcel parcel = obtainParcel();
        ParcelWriter.writeParcelable(parcel, appMetadata);
        transactNoReply(18, parcel);
    }
}
