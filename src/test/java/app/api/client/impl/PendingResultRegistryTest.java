/*
 * Checks how PendingResultRegistry fails registered requests. cancelOnSignOut fails only the
 * requests delivered with the flag set to true, covering both API calls and task-backed keyed
 * requests, and leaves the rest registered. forceCancelAll then fails what remains with
 * UnconsumedApiCalls.failureStatus and empties the registry.
 */
package app.api.client.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class PendingResultRegistryTest {
    static Status status(EchoApi.Call call) {
        return call.await(0, TimeUnit.SECONDS).getStatus();
    }

    @Test
    public void signOutFailsTheSignedInCallsAndConnectionLossAllOthers() {
        PendingResultRegistry registry = new PendingResultRegistry();
        EchoApi.Call signedIn = new EchoApi.Call(new Status(0));
        EchoApi.Call anonymous = new EchoApi.Call(new Status(0));
        new ApiRequest(0, signedIn).deliverWithFlag(registry, true);
        new ApiRequest(0, anonymous).deliverWithFlag(registry, false);
        TaskSource<Boolean> task = new TaskSource<>();
        // A keyed request with a null key and a TaskSource. Its failure arrives as a task
        // exception whose message joins the status code and the status message with a colon.
        new KeyedRequest(null, task).deliverWithFlag(registry, true);

        registry.cancelOnSignOut();
        assertEquals(4, status(signedIn).statusCode);
        assertEquals("Sign-out occurred while this API call was in progress.", status(signedIn).statusMessage);
        assertEquals("4: Sign-out occurred while this API call was in progress.", task.task.getException().getMessage());
        // Only the anonymous call is still registered, since sign-out removes just the flagged
        // ones.
        assertEquals(1, registry.pendingResults.size());

        registry.forceCancelAll();
        assertEquals(UnconsumedApiCalls.failureStatus.statusCode, status(anonymous).statusCode);
        assertTrue(registry.pendingResults.isEmpty());
    }
}
