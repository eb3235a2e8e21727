/*
 * Keeps three entries in the PreferenceStore file, named after the given name plus :start, :value
 * and :count. add starts the interval on first use, then bumps the count and replaces the value;
 * restart clears both and stamps a new start.
 */
package app.analytics.service;

import app.common.time.Clock;

/**
 * A value and its count kept in the store over an interval that starts at getStartTime().
 */
public final class TimedPreference {
    public final PreferenceStore store;
    public final String startKey;
    public final String valueKey;
    public final String countKey;
    public long intervalMillis;

    public TimedPreference(PreferenceStore store, String name, long intervalMillis) {
        this.store = store;
        this.startKey = name.concat(":start");
        this.valueKey = name.concat(":value");
        this.countKey = name.concat(":count");
        this.intervalMillis = intervalMillis;
    }

    public final long getStartTime() {
        return PreferenceStore.getSharedPreferences(store).getLong(startKey, 0L);
    }

    public final void restart() {
        store.checkOnWorkerThread();
        // apply updates the in-memory preferences at once, so a read right after it already sees
        // the removed count.
        PreferenceStore.getSharedPreferences(store).edit().remove(valueKey).remove(countKey)
                .putLong(startKey, ((Clock) store.manager.clock).currentTimeMillis()).apply();
    }

    /**
     * Counts one more record and keeps the latest value.
     */
    public final void add(String value) {
        store.checkOnWorkerThread();
        if (getStartTime() == 0L) {
            restart();
        }
        // Example: the first add("x") restarts, reads count 0 and writes value x with count 1;
        // add("y") then writes count 2. Both run on the worker thread, which keeps this
        // read-then-write from racing.
        long count = PreferenceStore.getSharedPreferences(store).getLong(countKey, 0L);
        PreferenceStore.getSharedPreferences(store).edit().putString(valueKey, value).putLong(countKey, count + 1).apply();
    }
}
