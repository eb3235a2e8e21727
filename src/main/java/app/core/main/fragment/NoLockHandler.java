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
        NoLockFragement f = fragment;
        if (f.getView() == null) return; // the screen was left before its lists were loaded
        LockItemAdapter unlocked = NoLockFragement.setAdapter(f, new LockItemAdapter(f.requireContext(),
                NoLockFragement.getUnlockedApps(f), NoLockFragement.getLockedApps(f), false));
        f.listItem.setAdapter(NoLockFragement.getAdapter(f));
        LockItemAdapter locked = new LockItemAdapter(f.requireContext(),
                NoLockFragement.getLockedApps(f), NoLockFragement.getUnlockedApps(f), true);
        unlocked.partner = locked;
        locked.partner = unlocked;
        for (Fragment other : f.getParentFragmentManager().getFragments()) {
            if (other instanceof YesLockFragement) ((YesLockFragement) other).setAdapter(locked);
        }
    }
}
