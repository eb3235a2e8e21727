package app.availability;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A Fragment that shows a given Dialog and forwards its cancellation.
 */
public class ErrorDialogFragment extends DialogFragment {
    public Dialog dialog = null;
    public DialogInterface.OnCancelListener cancelListener = null;

    /**
     * Show this DialogFragment on a particular FragmentManager
     *
     * @param manager The FragmentManager to show this on
     * @param tag The tag to use, if any
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commit();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no dialog set, showsDialog is turned off so the fragment does not try to display a
        // null dialog.
        if (this.dialog == null) {
            setShowsDialog(false);
        }
        return this.dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // The listener is optional; when it is null, cancellation is not forwarded.
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialogInterface);
        }
    }
}
