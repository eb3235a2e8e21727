/*
 * Sets an activity's status bar to a solid colour.
 */
package app.statusbar.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/** Paints the status bar in the screen's colour. */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // Translucent status has to be cleared and system-bar backgrounds drawn by the window, or
        // setStatusBarColor shows no colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
