/*
 * Checks that AvailabilityCache asks its ServicesAvailability checker only once for each minimum
 * client version, and answers later clients from what it stored. The fake checker records every
 * version it is asked about. It reports 0 below 30 and 2 from 30 up, so the recorded list shows
 * exactly which calls reached it.
 */
package app.common.internal.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.availability.ServicesAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvailabilityCacheTest {
    final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void cachesByMinVersionAndReusesSuccessOfAHigherVersion() {
        List<Integer> asked = new ArrayList<>();
        ServicesAvailability checker = new ServicesAvailability() {
            @Override
            public int checkAvailability(Context context, int minClientVersion) {
                asked.add(minClientVersion);
                // With this threshold, versions 10 and 20 succeed (0) and version 30 fails (2).
                return minClientVersion >= 30 ? 2 : 0;
            }
        };
        AvailabilityCache cache = new AvailabilityCache(checker);
        List<Object> events = new ArrayList<>();
        assertEquals(0, cache.resolveAvailability(context, new TestClient(context, 1, 20, events)));
        assertEquals(0, cache.resolveAvailability(context, new TestClient(context, 1, 20, events)));
        // The checker is never asked about version 10: the stored success for 20 also answers a
        // client that needs less.
        assertEquals(0, cache.resolveAvailability(context, new TestClient(context, 1, 10, events)));
        assertEquals(2, cache.resolveAvailability(context, new TestClient(context, 1, 30, events)));
        assertEquals(2, cache.resolveAvailability(context, new TestClient(context, 1, 30, events)));
        // Only the first 20 and the first 30 reached the checker; the repeated 20, the 10 and the
        // repeated 30 were all answered from the cache.
        assertEquals(Arrays.asList(20, 30), asked);
    }
}
