/*
 * AndroidX counterpart of LifecycleFragment: an ActivityHost fragment holding a request code and a
 * saved Bundle.
 */
package app.api.client.impl;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class SupportLifecycleFragment extends Fragment implements ActivityHost {
    /**
     * Keys are held weakly by the map, and values are WeakReferences, so neither the
     * FragmentActivity nor its fragment is kept alive by it.
     */
    public static WeakHashMap<FragmentActivity, WeakReference<SupportLifecycleFragment>> fragmentsByClient = new WeakHashMap();
    public int requestCode;
    public Bundle savedState;

    public static int getRequestCode(SupportLifecycleFragment fragment) {
        return fragment.requestCode;
    }

    public static Bundle getSavedState(SupportLifecycleFragment fragment) {
        return fragment.savedState;
    }
}
