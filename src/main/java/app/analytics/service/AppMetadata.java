/*
 * Holds the stored measurement state for one appId, bound to a MeasurementManager whose executor
 * must be on its worker thread for every access, including construction. Each setter compares the
 * new value with the stored one and ORs the result into dirty. dirty therefore turns true on the
 * first real change, and nothing in this class sets it back to false. Fields are public, so
 * assigning them directly skips both the thread check and the dirty tracking. The bundle index is
 * the only counter with its own advance method, which wraps to 0 rather than leave the int range.
 */
package app.analytics.service;

import support.util.ParcelHelper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class AppMetadata {
    public final String appId;
    /**
     * Source of the worker-thread check that every accessor runs first; it is checked non-null
     * before it is assigned.
     */
    public final MeasurementManager app;

    public String displayName;
    public String appInstanceId;

    public long createdTime;
    public long lastUpdateTime;

    public boolean trackingEnabled;
    public boolean adsEnabled;
    public boolean optedIn;
    /**
     * setInterests only ever stores a copy here, but getInterests hands out this same list object.
     */
    public List<String> interests;

    public long pendingTimestamp;
    public long currentTimestamp;

    public String advertisingId;
    public String referrer;
     public String packageName;
    public long installTime;

    public String referrerSource;
    public long launchCount;

    public String token;

    public String pendingMessage;
    public long lastNotifiedTime;
    public long sampleRate;

    /**
     * Change marker that setters only OR into; incrementBundleIndex sets it unconditionally.
     */
    public boolean dirty;
    public long firstOpenTime;
    public long lastSeenTime;

    /**
     * Kept within 0..2147483647 by the non-negative check in setBundleIndex and the wrap in
     * incrementBundleIndex; a direct field write is not bounded.
     */
    public long bundleIndex;

    /**
     * Boxed so null can serve as a third state beside true and false; this class reads it but has
     * no setter for it.
     */
    public Boolean measurementEnabled;
    public long lastResetTime;

    public long lastUploadTime;
    public long eventCount;
    public long sessionCount;
    public long fetchedTime;

    /**
     * Computes the next value as a long so the limit test cannot overflow itself. At 2147483647,
     * next becomes 2147483648, which exceeds the limit, so a warning carrying the appId is logged
     * and the index wraps to 0.
     */
    public final void incrementBundleIndex() {
        this.app.getExecutor().assertWorkerThread();
        long next = this.bundleIndex + 1;
        if (next > 2147483647L) {
            this.app.getLogger().warnLogger.log("Bundle index overflow. appId", ServiceLogger.wrapRaw(this.appId));
            next = 0;
        }
        this.dirty = true;
        this.bundleIndex = next;
    }

    /**
     * Both arguments are validated before assignment. The worker-thread assertion runs last, so
     * constructing off that thread throws after the fields are set and the object never reaches
     * the caller.
     */
    public AppMetadata(MeasurementManager app, String appId) {
        ParcelHelper.checkNotNull(app);
        ParcelHelper.checkNotEmpty(appId);
        this.app = app;
        this.appId = appId;
        this.app.getExecutor().assertWorkerThread();
    }

    public final String getAppId() {
        this.app.getExecutor().assertWorkerThread();
        return this.appId;
    }

    public final void setLaunchCount(long value) {
        this.app.getExecutor().assertWorkerThread();
        // The non-short-circuit | has the same effect as |=: dirty stays true once set and becomes
        // true when launchCount differs.
        this.dirty = (this.launchCount != value) | this.dirty;
        this.launchCount = value;
    }

    public final void setToken(String value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= !Equality.objectsEqual(this.token, value);
        this.token = value;
    }

    public final void setFetchedTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.fetchedTime != value;
        this.fetchedTime = value;
    }

    public final void setPackageName(String value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= !Equality.objectsEqual(this.packageName, value);
        this.packageName = value;
    }

    public final boolean getOptedIn() {
        this.app.getExecutor().assertWorkerThread();
        return this.optedIn;
    }

    public final String getDisplayName() {
        this.app.getExecutor().assertWorkerThread();
        return this.displayName;
    }

    public final void setInstallTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.installTime != value;
        this.installTime = value;
    }

    public final void setAdvertisingId(String value) {
        this.app.getExecutor().assertWorkerThread();
        // An empty string is stored as null, so setting "" over a stored null leaves dirty
        // untouched and this setter never stores an empty string.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.dirty |= !Equality.objectsEqual(this.advertisingId, value);
        this.advertisingId = value;
    }

    public final void setAdsEnabled(boolean value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.adsEnabled != value;
        this.adsEnabled = value;
    }

    public final String getAppInstanceId() {
        this.app.getExecutor().assertWorkerThread();
        return this.appInstanceId;
    }

    public final void setLastUpdateTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.lastUpdateTime != value;
        this.lastUpdateTime = value;
    }

    public final void setAppInstanceId(String value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= !Equality.objectsEqual(this.appInstanceId, value);
        this.appInstanceId = value;
    }

    public final void setInterests(List<String> list) {
        this.app.getExecutor().assertWorkerThread();
        // Equality is tested before copying. On a match, the stored list and dirty stay as they
        // are. Otherwise a new ArrayList copy is kept, so later edits to the caller's list do not
        // reach this record.
        if (!Equality.objectsEqual(this.interests, list)) {
            this.dirty = true;
            this.interests = list != null ? new ArrayList<>(list) : null;
        }
    }

    public final void setOptedIn(boolean value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.optedIn != value;
        this.optedIn = value;
    }

    public final String getToken() {
        this.app.getExecutor().assertWorkerThread();
        return this.token;
    }

    public final void setCreatedTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.createdTime != value;
        this.createdTime = value;
    }

    public final void setDisplayName(String value) {
        this.app.getExecutor().assertWorkerThread();
        // Same empty-to-null normalization as setAdvertisingId.
        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        this.dirty |= !Equality.objectsEqual(this.displayName, value);
        this.displayName = value;
    }

    public final void setTrackingEnabled(boolean value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.trackingEnabled != value;
        this.trackingEnabled = value;
    }

    public final String getReferrer() {
        this.app.getExecutor().assertWorkerThread();
        return this.referrer;
    }

    public final void setLastResetTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.lastResetTime != value;
        this.lastResetTime = value;
    }

    public final long getCreatedTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.createdTime;
    }

    public final void setLastUploadTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.lastUploadTime != value;
        this.lastUploadTime = value;
    }

    public final void setPendingMessage(String value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= !Equality.objectsEqual(this.pendingMessage, value);
        this.pendingMessage = value;
    }

    public final long getLastUpdateTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.lastUpdateTime;
    }

    public final void setBundleIndex(long value) {
        // The non-negative check runs before the thread assertion, so a negative value fails on
        // any thread. Unlike incrementBundleIndex, this setter sets no upper bound.
        ParcelHelper.checkArgument(value >= 0);
        this.app.getExecutor().assertWorkerThread();
        this.dirty = (this.bundleIndex != value) | this.dirty;
        this.bundleIndex = value;
    }

    public final void setReferrerSource(String value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= !Equality.objectsEqual(this.referrerSource, value);
        this.referrerSource = value;
    }

    public final String getAdvertisingId() {
        this.app.getExecutor().assertWorkerThread();
        return this.advertisingId;
    }

    public final void setFirstOpenTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.firstOpenTime != value;
        this.firstOpenTime = value;
    }

    public final void setReferrer(String value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= !Equality.objectsEqual(this.referrer, value);
        this.referrer = value;
    }

    public final long getInstallTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.installTime;
    }

    public final void setLastSeenTime(long value) {
        this.app.getExecutor().assertWorkerThread();
        this.dirty |= this.lastSeenTime != value;
        this.lastSeenTime = value;
    }

    public final String getReferrerSource() {
        this.app.getExecutor().assertWorkerThread();
        return this.referrerSource;
    }

    public final long getFetchedTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.fetchedTime;
    }

    public final long getLaunchCount() {
        this.app.getExecutor().assertWorkerThread();
        return this.launchCount;
    }

    public final long getFirstOpenTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.firstOpenTime;
    }

    public final long getBundleIndex() {
        this.app.getExecutor().assertWorkerThread();
        return this.bundleIndex;
    }

    public final long getLastUploadTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.lastUploadTime;
    }

    public final long getLastResetTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.lastResetTime;
    }

    public final String consumePendingMessage() {
        this.app.getExecutor().assertWorkerThread();
        String message = this.pendingMessage;
        // Clears through the setter so the change is tracked in dirty; a second call returns null
        // unless a new message was set in between.
        setPendingMessage(null);
        return message;
    }

    public final long getLastSeenTime() {
        this.app.getExecutor().assertWorkerThread();
        return this.lastSeenTime;
    }

    public final boolean getTrackingEnabled() {
        this.app.getExecutor().assertWorkerThread();
        return this.trackingEnabled;
    }

    public final boolean getAdsEnabled() {
        this.app.getExecutor().assertWorkerThread();
        return this.adsEnabled;
    }

    public final Boolean getMeasurementEnabled() {
        this.app.getExecutor().assertWorkerThread();
        return this.measurementEnabled;
    }

    /**
     * Returns the stored list itself; changing it alters this record without marking dirty.
     */
    public final List<String> getInterests() {
        this.app.getExecutor().assertWorkerThread();
        return this.interests;
    }
}
