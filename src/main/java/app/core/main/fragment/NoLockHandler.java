/*
 * Main-thread handler that, on any message, builds adapters for the unlocked and locked app lists
 * and gives the locked one to every YesLockFragement in the same fragment manager.
 */
package app.core.main.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.Fragment;

import app.ui.adapter.LockItemAdapter;

import com.velnero.cleaner.fragment.NoLockFragement;
import com.velnero.cleaner.fragment.YesLockFragement;

/** The apps are split into locked and unlocked: lists the unlocked ones here, the locked ones in the other tab. */
public class NoLockHandler extends Handler {
    public final NoLockFragement fragment;

    public NoLockHandler(NoLockFragement fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.getView() == null) return; // the screen was left before its lists were loaded
        // Both adapters get the same two lists in swapped order; the boolean is false for this
        // unlocked adapter and true for the locked one.
        LockItemAdapter unlocked = NoLockFragement.setAdapter(fragment, new LockItemAdapter(fragment.requireContext(),
                NoLockFragement.getUnlockedApps(fragment), NoLockFragement.getLockedApps(fragment), false));
        fragment.listItem.setAdapter(NoLockFragement.getAdapter(fragment));
        LockItemAdapter locked = new LockItemAdapter(fragment.requireContext(),
                NoLockFragement.getLockedApps(fragment), NoLockFragement.getUnlockedApps(fragment), true);
        // The two adapters are linked to each other through partner, in both directions.
        unlocked.partner = locked;
        locked.partner = unlocked;
        // If no such tab is found, the locked adapter is built but shown nowhere.
        for (Fragment other : fragment.getParentFragmentManager().getFragments()) {
            if (other instanceof YesLockFragement) ((YesLockFragement) other).setAdapter(locked);
        }
    }
}
