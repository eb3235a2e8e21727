/*
 * Action that, when run, calls startActivityForResult on a stored Activity with a stored intent
 * and request code.
 */
package app.common.internal.service;

import android.app.Activity;
import android.content.Intent;

public final class StartActivityAction extends BaseAction {
    public final Activity activity;
    public final Intent intent;
    public final int requestCode;

    public StartActivityAction(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // A null intent makes run do nothing, and the activity is used only when an intent is
        // present.
        if (this.intent != null) {
            this.activity.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
