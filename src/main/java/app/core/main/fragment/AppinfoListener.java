/*
 * Keeps a reference to the user-apps fragment and declares no methods of its own.
 */
package app.core.main.fragment;

import com.velnero.cleaner.fragment.AppinfoFragement;

/** Holds the user-apps tab for its loader thread. */
public class AppinfoListener implements AppinfoFragement.AppLoadListener {
    public final AppinfoFragement fragment;

    public AppinfoListener(AppinfoFragement fragment) {
        this.fragment = fragment;
    }
}
