/*
 * Click handler that stops LockService, whose onDestroy removes the pending watch so the
 * foreground checks end.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnero.cleaner.LockService;

/** Stops the app lock's service. */
public class StopServiceListener implements View.OnClickListener {
    public final Activity activity;

    public StopServiceListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopService(new Intent(activity, LockService.class));
    }
}
