/*
 * Exercises ErrorDialogFragment and the start actions for resolution intents on a Robolectric
 * FragmentActivity. The dialog is shown under a tag, and cancelling it reaches the injected
 * listener. A resolution intent is then started from the activity directly, from a support
 * fragment host and from a platform fragment host.
 */
package app.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.api.client.impl.LifecycleFragment;
import app.api.client.impl.SupportLifecycleFragment;
import app.common.internal.service.StartActivityAction;
import app.common.internal.service.StartFragmentAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogFragmentTest {
    @Test
    public void showsTheErrorDialogForwardsItsCancelAndStartsTheResolution() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ErrorDialogFragment fragment = new ErrorDialogFragment();
        // The dialog is assigned before show, so the fragment displays this instance, which
        // ShadowDialog must then report as the latest dialog.
        fragment.dialog = new AlertDialog.Builder(activity).setMessage("error").create();
        List<DialogInterface> canceled = new ArrayList<>();
        fragment.cancelListener = canceled::add;
        fragment.show(activity.getSupportFragmentManager(), "error_dialog");
        // Idling the main looper runs the pending fragment transaction, so the fragment is
        // attached and its dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("error_dialog"));
        assertSame(fragment.dialog, ShadowDialog.getLatestDialog());
        assertTrue(fragment.dialog.isShowing());
        // Cancelling the dialog must reach cancelListener exactly once, after the looper has run.
        fragment.dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, canceled.size());

        // Code 3 yields the application details settings intent, which the assertions below check
        // along with request code 7.
        Intent resolution = ServicesAvailability.instance.getErrorResolutionIntent(activity, 3, null);
        new StartActivityAction(resolution, activity, 7).run();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals(7, started.requestCode);

        SupportLifecycleFragment host = new SupportLifecycleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(host, "host").commitNow();
        // Code 1 yields a store details link for the services package, started through the support
        // fragment host.
        new StartFragmentAction(ServicesAvailability.instance.getErrorResolutionIntent(activity, 1, null), host, 8).run();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=com.google.android.gms&referrer=gcore_12451000--com.velnero.cleaner-"));

        LifecycleFragment platformHost = new LifecycleFragment();
        activity.getFragmentManager().beginTransaction().add(platformHost, "platform_host").commitNow();
        // The same resolution started from a platform fragment host arrives unchanged as a start
        // for result.
        new StartFragmentAction(resolution, platformHost, 9).run();
        assertEquals(resolution, shadowOf(activity).getNextStartedActivityForResult().intent);
    }
}
