/*
 * Memoizes availability results keyed by a client's minimum APK version. The checker is asked only
 * when there is no exact entry and no cached 0 for a higher requirement. One SparseIntArray is
 * shared by all calls on an instance, and -1 serves as the not-cached sentinel.
 */
package app.common.internal.service;

import support.util.ParcelHelper;

import android.content.Context;
import android.util.SparseIntArray;

import api.client.ClientApi;
import app.availability.ServicesAvailability;

public class AvailabilityCache {
    public ServicesAvailability checker;
    public final SparseIntArray cache;

    public AvailabilityCache(ServicesAvailability checker) {
        this.cache = new SparseIntArray();
        this.checker = ((ServicesAvailability) ParcelHelper.checkNotNull(checker));
    }

    public int resolveAvailability(Context context, ClientApi.ClientKey client) {
        int i;
        ParcelHelper.checkNotNull(context);
        ParcelHelper.checkNotNull(client);
        ConnectionClient service = (ConnectionClient) client;
        int key = client.getMinApkVersion();
        int availabilityStatus = this.cache.get(key, -1);
        if (availabilityStatus != -1) {
            return availabilityStatus;
        }
        // A status of 0 cached under a larger key is reused. For example, with key 300 cached as
        // 0, a request for 200 returns 0 without calling the checker, and 200 is then stored as 0
        // as well.
        int index = 0;
        while (true) {
            if (index >= this.cache.size()) {
                i = availabilityStatus;
                break;
            }
            int bestKey = this.cache.keyAt(index);
            if (bestKey > key && this.cache.get(bestKey) == 0) {
                i = 0;
                break;
            }
            index++;
        }
        // Only when no exact or higher satisfied entry exists is the checker called, and its
        // result, whatever it is, is stored under the key.
        if (i == -1) {
            i = this.checker.checkAvailability(context, key);
        }
        this.cache.put(key, i);
        return i;
    }
}
