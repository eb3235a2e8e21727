/*
 * Runs HttpFetcher against a local JDK HttpServer and passes each response through
 * NetworkCallbackRelay into the controller's config cache. The fetch helper copies the thread
 * hand-off: the request runs on the manager's network executor and the callback runs later on the
 * worker executor. Tests therefore wait on the worker before checking what was stored. The first
 * test expects a 200 config to be stored. The second expects a redirect and a 404 to store
 * nothing, init to be needed before isOnline, and no active network to read as offline.
 */
package app.analytics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpFetcherTest {
    HttpServer server;
    byte[] config;

    @Before
    public void startServer() throws Exception {
        config = RemoteConfigStoreTest.config();
        // Port 0 lets the system pick a free port, and the loopback bind keeps the server local;
        // url() reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config/app.one", exchange -> {
            // com.sun.net.httpserver normalizes header names to a capital first letter and
            // lowercase rest, so the client sees Etag, the key the first test looks up.
            exchange.getResponseHeaders().add("ETag", "v7");
            exchange.sendResponseHeaders(200, config.length);
            exchange.getResponseBody().write(config);
            exchange.close();
        });
        server.createContext("/redirect", exchange -> {
            exchange.getResponseHeaders().add("Location", "/config/app.one");
            // A length of -1 sends no body; the Location header points back at the config path.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    URL url(String path) throws Exception {
        return new URL("http", "127.0.0.1", server.getAddress().getPort(), path);
    }

    /** Fetches on the network thread and hands the response to the callback on the worker thread. */
    static void fetch(MeasurementManager manager, HttpFetcher fetcher, URL url, ResponseCallback callback) throws Exception {
        CountDownLatch handed = new CountDownLatch(1);
        manager.getExecutor().executeOnNetwork(() -> {
            int status = 0;
            byte[] body = null;
            Map<String, List<String>> headers = null;
            Throwable error = null;
            try {
                HttpURLConnection connection = fetcher.openConnection(url);
                // Status and headers are read before the body, so if readStream throws, the
                // callback still gets the code along with the exception.
                status = connection.getResponseCode();
                headers = connection.getHeaderFields();
                body = HttpFetcher.readStream(connection);
            } catch (IOException e) {
                error = e;
            }
            // Copies into effectively final locals, which the lambda below needs.
            int s = status;
            byte[] b = body;
            Map<String, List<String>> h = headers;
            Throwable t = error;
            manager.getExecutor().execute(() -> callback.onComplete("app.one", s, t, b, h));
            handed.countDown();
        });
        // The latch only confirms that the callback was queued within 10 seconds; the callback
        // itself may not have run yet.
        assertTrue(handed.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void fetchedConfigIsHandedThroughTheRelayAndStored() throws Exception {
        MeasurementManager manager = Worker.start(null);
        UploadController controller = Worker.run(manager, () -> new UploadController(manager));
        HttpFetcher fetcher = new HttpFetcher(controller);
        fetcher.init();
        // init must come before isOnline; the second test shows that calling it earlier throws
        // IllegalStateException.
        assertTrue(fetcher.isOnline());
        Object[] seen = new Object[3];
        NetworkCallbackRelay relay = new NetworkCallbackRelay(controller);
        fetch(manager, fetcher, url("/config/app.one"), (name, status, error, response, headers) -> {
            seen[0] = status;
            seen[1] = headers.get("Etag");
            seen[2] = response.length;
            relay.onComplete(name, status, error, response, headers);
        });
        // A no-op run on the worker, queued after the callback, so seen is filled in before the
        // assertions read it.
        Worker.run(manager, () -> null);
        assertEquals(200, seen[0]);
        assertEquals(List.of("v7"), seen[1]);
        assertEquals(config.length, seen[2]);
        // Finding this value under app.one shows the relay wrote the fetched config into the
        // cache.
        assertEquals("330", Worker.run(manager, () -> controller.getConfigCache().lookupValue("app.one", "measurement.account.time_zone_offset_minutes")));
    }

    @Test
    public void redirectsAndFailuresStoreNothingAndNoNetworkIsOffline() throws Exception {
        MeasurementManager manager = Worker.start(null);
        UploadController controller = Worker.run(manager, () -> new UploadController(manager));
        HttpFetcher fetcher = new HttpFetcher(controller);
        try {
            fetcher.isOnline();
            throw new AssertionError("isOnline before init");
        } catch (IllegalStateException expected) {
        }
        fetcher.init();
        // An anonymous component that reports initializesItself as true, so calling init on it
        // sets nothing and is not counted.
        NetworkComponent selfInitializing = new NetworkComponent(controller) {
            @Override
            public boolean initializesItself() {
                return true;
            }
        };
        selfInitializing.init();
        assertFalse(selfInitializing.initialized);
        // componentCount includes both components, while only the fetcher's init raised
        // initializedCount, hence the minus one.
        assertEquals("only the fetcher's init is counted", controller.componentCount - 1, controller.initializedCount);
        int[] status = new int[1];
        NetworkCallbackRelay relay = new NetworkCallbackRelay(controller);
        ResponseCallback recording = (name, code, error, response, headers) -> {
            status[0] = code;
            relay.onComplete(name, code, error, response, headers);
        };
        fetch(manager, fetcher, url("/redirect"), recording);
        Worker.run(manager, () -> null);
        // The connection is expected to return the 302 itself rather than follow the Location
        // header.
        assertEquals("not followed", 302, status[0]);
        // No context is registered for /missing, so the JDK server answers 404.
        fetch(manager, fetcher, url("/missing"), recording);
        Worker.run(manager, () -> null);
        assertEquals(404, status[0]);
        // Neither the 302 nor the 404 puts anything in the cache.
        assertNull(Worker.run(manager, () -> controller.getConfigCache().lookupValue("app.one", "measurement.account.time_zone_offset_minutes")));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network in Robolectric's shadow makes the already initialized
        // fetcher report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(fetcher.isOnline());
    }
}
