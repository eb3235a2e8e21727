/*
 * Click handler that starts LockService. A repeated start reaches onStartCommand, which restarts
 * the once-a-second watch without running it twice.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velnero.cleaner.LockService;

/** Starts the app lock's service. */
public class StartServiceListener implements View.OnClickListener {
    public final Activity activity;

    public StartServiceListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startService(new Intent(activity, LockService.class));
    }
}
