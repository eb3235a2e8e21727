/*
 * Client task that runs the given Runnable, then dismisses the dialog if it is still showing.
 */
package app.api.client.impl;

import android.app.Dialog;

public final class DialogCancelCallback extends ClientTask {
    public final Dialog dialog;
    public final Runnable owner;

    @Override
    public final void execute() {
        this.owner.run();
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    public DialogCancelCallback(Runnable owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
