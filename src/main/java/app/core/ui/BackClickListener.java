/*
 * Finishes the stored activity on any click of the view it is set on, which ends that screen.
 */
package app.core.ui;

import android.app.Activity;
import android.view.View;

/** The title row's back arrow: closes the screen. */
public class BackClickListener implements View.OnClickListener {
    public final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
