/*
 * Adapts a SdAppinfoFragement to its SdAppLoadListener type by storing it in a public final field;
 * no methods are declared here.
 */
package app.core.main.fragment;

import com.velnero.cleaner.fragment.SdAppinfoFragement;

/** Holds the system-apps tab for its loader thread. */
public class SdAppinfoListener implements SdAppinfoFragement.SdAppLoadListener {
    public final SdAppinfoFragement fragment;

    public SdAppinfoListener(SdAppinfoFragement fragment) {
        this.fragment = fragment;
    }
}
