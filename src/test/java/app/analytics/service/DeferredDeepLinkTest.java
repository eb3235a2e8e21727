/*
 * Checks how ComponentPair, used as a ResponseCallback, handles a deferred deep-link response. A
 * 200 response whose link resolves to an activity must reach the listener and be logged as a _cmp
 * event with origin auto, carrying the deeplink and gclid values. Every refused response must
 * instead hand the listener an empty string and log no event.
 */
package app.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.messages.DeepLinkListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeferredDeepLinkTest {
    static final String LINK = "app://promo/42";
    final List<String> links = new ArrayList<>();
    /**
     * Collects every link the callback hands over, in order, so the tests can check both how many
     * arrived and what they were.
     */
    final DeepLinkListener listener = links::add;

    static void resolvable(String link) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app.getPackageName();
        info.activityInfo.name = "PromoActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    static byte[] body(String link) {
        // Builds the JSON body the callback parses, with the given link under deeplink and a fixed
        // gclid of g-1.
        return ("{\"deeplink\":\"" + link + "\",\"gclid\":\"g-1\"}").getBytes();
    }

    @Test
    public void linkResponseLogsTheCampaignEventAndReachesTheListener() throws Exception {
        MeasurementManager manager = Worker.start(null);
        resolvable(LINK);
        ResponseCallback callback = new ComponentPair(manager, listener);
        callback.onComplete("deep link", 200, null, body(LINK), Collections.emptyMap());
        assertEquals(List.of(LINK), links);
        EventParcel event = manager.getActivityTracker().lastEvent;
        assertEquals("_cmp", event.name);
        assertEquals("auto", event.origin);
        assertEquals(LINK, event.params.params.getString("deeplink"));
        assertEquals("g-1", event.params.params.getString("gclid"));
    }

    @Test
    public void refusedResponsesHandTheListenerAnEmptyLinkAndLogNothing() throws Exception {
        MeasurementManager manager = Worker.start(null);
        resolvable(LINK);
        ResponseCallback callback = new ComponentPair(manager, listener);
        // Five refusals, one per line: a non-200 status, a transport error despite a 200, an empty
        // body, a link no activity handles, and JSON that cannot be parsed.
        callback.onComplete("deep link", 404, null, body(LINK), null);
        callback.onComplete("deep link", 200, new IOException("reset"), body(LINK), null);
        callback.onComplete("deep link", 204, null, new byte[0], null);
        callback.onComplete("deep link", 200, null, body("app://nobody/1"), null);
        callback.onComplete("deep link", 304, null, "{deeplink".getBytes(), null);
        assertEquals(List.of("", "", "", "", ""), links);
        assertNull(manager.getActivityTracker().lastEvent);
    }
}
