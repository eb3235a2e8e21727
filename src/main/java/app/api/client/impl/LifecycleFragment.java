/*
 * Platform Fragment acting as an ActivityHost that holds a request code and a saved Bundle, read
 * through static accessors.
 */
package app.api.client.impl;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class LifecycleFragment extends Fragment implements ActivityHost {
    /**
     * Both the Activity key and the fragment value are held weakly, so this map does not keep
     * either of them alive.
     */
    public static WeakHashMap<Activity, WeakReference<LifecycleFragment>> fragmentsByActivity = new WeakHashMap();
    public int requestCode;
    public Bundle savedState;

    public static int getRequestCode(LifecycleFragment fragment) {
        return fragment.requestCode;
    }

    public static Bundle getSavedState(LifecycleFragment fragment) {
        return fragment.savedState;
    }
}
