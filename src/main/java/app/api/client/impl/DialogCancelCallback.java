package app.api.client.impl;

import android.app.Dialog;

import com.google.android.gms.common.api.internal.zan;

/**
 * Calls into the owner, then dismisses the dialog only if it is still showing.
 */
public final class DialogCancelCallback extends ClientTask {
    public final Dialog dialog;
    public final zan owner;

    @Override
    public final void execute() {
        this.owner.O000000.OO00000();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public DialogCancelCallback(zan owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
