/*
 * Immutable record of per-app, per-event counters and timestamps. Its copy methods each return a
 * new instance that replaces only some fields and carries the rest over. Every instance, copies
 * included, passes through the eleven-argument constructor, so its checks apply to each change.
 */
package app.analytics.service;

import support.util.ParcelHelper;

public final class AppStats {
    public final long count;
    public final String appId;
    public final long lastBundleTime;
    public final String eventName;
    public final Long firstEventTime;
    public final Long expireTime;
    public final long lastEventTime;
    public final Long lastSeenTime;
    public final Boolean enabled;
    public final long lastEntryTime;
    public final long windowStart;

    /**
     * Both identifiers must be non-empty, and count, lastEventTime, windowStart and lastEntryTime
     * must be non-negative; these are checked through ParcelHelper before any field is set.
     * lastBundleTime and the nullable fields are not checked.
     */
    public AppStats(String str, String str2, long j, long j2, long j3, long j4, long j5, Long l, Long l2, Long l3, Boolean bool) {
        ParcelHelper.checkNotEmpty(str);
        ParcelHelper.checkNotEmpty(str2);
        ParcelHelper.checkArgument(j >= 0);
        ParcelHelper.checkArgument(j2 >= 0);
        ParcelHelper.checkArgument(j3 >= 0);
        ParcelHelper.checkArgument(j5 >= 0);
        this.appId = str;
        this.eventName = str2;
        this.count = j;
        this.lastEventTime = j2;
        this.windowStart = j3;
        this.lastBundleTime = j4;
        this.lastEntryTime = j5;
        this.firstEventTime = l;
        this.lastSeenTime = l2;
        this.expireTime = l3;
        this.enabled = bool;
    }

    public AppStats(String str, String str2, long j, long j2, long j3, long j4, Long l, Long l2, Long l3, Boolean bool) {
        // Delegates with the third long as lastBundleTime, windowStart and lastEntryTime set to
        // zero, and all four nullable fields left null.
        this(str, str2, j, j2, 0, j3, 0, null, null, null, null);
    }

    public final AppStats withCount(long j) {
        String str = this.appId;
        String str2 = this.eventName;
        long j2 = this.count;
        long j3 = this.lastEventTime;
        long j4 = this.windowStart;
        long j5 = this.lastEntryTime;
        Long l = this.firstEventTime;
        Long l2 = this.lastSeenTime;
        Long l3 = this.expireTime;
        Boolean bool = this.enabled;
        // The new value lands in the lastBundleTime slot; every other field is copied unchanged.
        AppStats appStats = new AppStats(str, str2, j2, j3, j4, j, j5, l, l2, l3, bool);
        return appStats;
    }

    public final AppStats withCountAndTime(long j, long j2) {
        String str = this.appId;
        String str2 = this.eventName;
        long j3 = this.count;
        long j4 = this.lastEventTime;
        long j5 = this.windowStart;
        long j6 = this.lastBundleTime;
        Long valueOf = Long.valueOf(j2);
        Long l = this.lastSeenTime;
        Long l2 = this.expireTime;
        Boolean bool = this.enabled;
        // j becomes lastEntryTime, so a negative j fails the constructor check; j2 is boxed into
        // firstEventTime.
        AppStats appStats = new AppStats(str, str2, j3, j4, j5, j6, j, valueOf, l, l2, bool);
        return appStats;
    }

    public final AppStats withFlags(Long l, Long l2, Boolean bool) {
        // A false flag is stored as null, so enabled is only ever null or true after this copy;
        // for example withFlags(5L, 9L, false) yields lastSeenTime 5, expireTime 9 and enabled
        // null.
        if (bool != null && !bool.booleanValue()) {
            bool = null;
        }
        String str = this.appId;
        String str2 = this.eventName;
        long j = this.count;
        long j2 = this.lastEventTime;
        long j3 = this.windowStart;
        long j4 = this.lastBundleTime;
        long j5 = this.lastEntryTime;
        Long l3 = this.firstEventTime;
        AppStats appStats = new AppStats(str, str2, j, j2, j3, j4, j5, l3, l, l2, bool);
        return appStats;
    }
}
