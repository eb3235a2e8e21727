/*
 * Runs startActivityForResult on a stored ActivityHost with a stored intent and request code, in
 * place of the Activity used by StartActivityAction.
 */
package app.common.internal.service;

import android.content.Intent;

import app.api.client.impl.ActivityHost;

public final class StartFragmentAction extends BaseAction {
    public final ActivityHost fragment;
    public final Intent intent;
    public final int requestCode;

    public StartFragmentAction(Intent intent, ActivityHost activityHost, int requestCode) {
        this.intent = intent;
        this.fragment = activityHost;
        this.requestCode = requestCode;
    }

    @Override
    public final void run() {
        // Nothing is started when the intent is null, and the host is not touched in that case.
        if (this.intent != null) {
            this.fragment.startActivityForResult(this.intent, this.requestCode);
        }
    }
}
