/*
 * Carries an app's identity, versions, timestamps, flags, optional opt-out and event names across
 * a Parcel. The first constructor builds an instance from caller values, checking appId and
 * turning an empty instance id into null. The second is called by AppMetadataParcelCreator and
 * rebuilds an instance from parsed fields as they are. writeToParcel lays the fields out in the
 * safe-parcel form that the creator's switch reads back, so the id numbers on both sides must
 * agree.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * Parcelable app metadata. writeToParcel writes each field under a numbered id: 2–19, then 21–23.
 * The reader must use the same ids.
 */
public final class AppMetadataParcel extends AbstractSafeParcelable {
    /**
     * Parcel readers look this up under the name CREATOR. It hands decoding to
     * AppMetadataParcelCreator, which then calls the second constructor.
     */
    public static final Parcelable.Creator<AppMetadataParcel> CREATOR = new AppMetadataParcelCreator();

    public final String appId;
    public final String appInstanceId;
    public final String gmpAppId;
    public final String packageName;
    public final long firstOpenTime;
    public final long lastActiveTime;
    public final String appVersion;
    public final boolean measurementEnabled;
    public final boolean analyticsEnabled;
    public final long creationTime;
    public final String locale;
    public final long trialStartTime;
    public final long trialEndTime;
    public final int sampleRate;
    public final boolean consentGranted;
    public final boolean adsEnabled;
    public final boolean debugMode;
    public final String timeZone;
    /**
     * This is a boxed Boolean so that "no value" (null) stays distinct from false. It comes back
     * as null after a round trip, because the reader's default for field 21 is null.
     */
    public final Boolean optOut;
    public final long sessionId;
    /**
     * May be null. The reader also leaves it null when field 23 is missing or has size 0.
     */
    public final List<String> eventNames;

    /**
     * Requires a non-empty appId. An empty appInstanceId is stored as null. Here creationTime is
     * the fourth argument, before packageName, which differs from the other constructor's order.
     */
    public AppMetadataParcel(String str, String str2, String str3, long j, String str4, long j2, long j3, String str5, boolean z, boolean z2, String str6, long j4, long j5, int i, boolean z3, boolean z4, boolean z5, String str7, Boolean bool, long j6, List<String> list) {
        // Checks the non-empty appId rule before any field is assigned.
        ParcelHelper.checkNotEmpty(str);
        this.appId = str;
        // For example, "" and null are both stored as null here.
        this.appInstanceId = TextUtils.isEmpty(str2) ? null : str2;
        this.gmpAppId = str3;
        this.creationTime = j;
        this.packageName = str4;
        this.firstOpenTime = j2;
        this.lastActiveTime = j3;
        this.appVersion = str5;
        this.measurementEnabled = z;
        this.analyticsEnabled = z2;
        this.locale = str6;
        this.trialStartTime = j4;
        this.trialEndTime = j5;
        this.sampleRate = i;
        this.consentGranted = z3;
        this.adsEnabled = z4;
        this.debugMode = z5;
        this.timeZone = str7;
        this.optOut = bool;
        this.sessionId = j6;
        this.eventNames = list;
    }

    /**
     * Stores every argument as given, with no checks. creationTime is the tenth argument, and
     * firstOpenTime and lastActiveTime follow packageName. Swapping the two constructors' long
     * arguments would silently mix up timestamps.
     */
    public AppMetadataParcel(String str, String str2, String str3, String str4, long j, long j2, String str5, boolean z, boolean z2, long j3, String str6, long j4, long j5, int i, boolean z3, boolean z4, boolean z5, String str7, Boolean bool, long j6, List<String> list) {
        this.appId = str;
        this.appInstanceId = str2;
        this.gmpAppId = str3;
        this.creationTime = j3;
        this.packageName = str4;
        this.firstOpenTime = j;
        this.lastActiveTime = j2;
        this.appVersion = str5;
        this.measurementEnabled = z;
        this.analyticsEnabled = z2;
        this.locale = str6;
        this.trialStartTime = j4;
        this.trialEndTime = j5;
        this.sampleRate = i;
        this.consentGranted = z3;
        this.adsEnabled = z4;
        this.debugMode = z5;
        this.timeZone = str7;
        this.optOut = bool;
        this.sessionId = j6;
        this.eventNames = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position is kept until every field is written, then it is passed to close
        // the object.
        int headerStart = ParcelHelper.beginObjectHeader(parcel);
        // Ids here must match the cases in AppMetadataParcelCreator. The write order is not the
        // declaration order: for example, creationTime goes out as id 11, after analyticsEnabled.
        ParcelHelper.writeString(parcel, 2, this.appId, false);
        ParcelHelper.writeString(parcel, 3, this.appInstanceId, false);
        ParcelHelper.writeString(parcel, 4, this.gmpAppId, false);
        ParcelHelper.writeString(parcel, 5, this.packageName, false);
        ParcelHelper.writeLong(parcel, 6, this.firstOpenTime);
        ParcelHelper.writeLong(parcel, 7, this.lastActiveTime);
        ParcelHelper.writeString(parcel, 8, this.appVersion, false);
        ParcelHelper.writeBoolean(parcel, 9, this.measurementEnabled);
        ParcelHelper.writeBoolean(parcel, 10, this.analyticsEnabled);
        ParcelHelper.writeLong(parcel, 11, this.creationTime);
        ParcelHelper.writeString(parcel, 12, this.locale, false);
        ParcelHelper.writeLong(parcel, 13, this.trialStartTime);
        ParcelHelper.writeLong(parcel, 14, this.trialEndTime);
        // sampleRate is the only int field; the reader reads it back with readIntField.
        ParcelHelper.writeInt(parcel, 15, this.sampleRate);
        ParcelHelper.writeBoolean(parcel, 16, this.consentGranted);
        ParcelHelper.writeBoolean(parcel, 17, this.adsEnabled);
        ParcelHelper.writeBoolean(parcel, 18, this.debugMode);
        ParcelHelper.writeString(parcel, 19, this.timeZone, false);
        // optOut is written only when non-null: a 4-byte header with id 21, then 1 or 0. When
        // null, field 21 is absent from the parcel rather than written as false.
        Boolean bool = this.optOut;
        if (bool != null) {
            // The 4 in the header is the value's byte size, which AppMetadataParcelCreator checks
            // against 4 before it reads the int.
            ParcelHelper.writeHeader(parcel, 21, 4);
            parcel.writeInt(bool.booleanValue() ? 1 : 0);
        }
        // sessionId is always written, even when it is 0, so the reader never falls back to its
        // own default for field 22.
        ParcelHelper.writeLong(parcel, 22, this.sessionId);
        List<String> list = this.eventNames;
        // A null eventNames list writes no field 23.
        if (list != null) {
            // Opens a length-prefixed region for id 23. The returned start lets finishVariableData
            // record the length once the list is written, and the reader relies on that length to
            // jump past the list.
            int listStart = ParcelHelper.beginVariableData(parcel, 23);
            parcel.writeStringList(list);
            ParcelHelper.finishVariableData(parcel, listStart);
        }
        // Closes the object header opened at the start so the total length is recorded. It must
        // stay after the last field.
        ParcelHelper.finishVariableData(parcel, headerStart);
    }
}
