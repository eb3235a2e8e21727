/*
 * Exposes a host Activity and a way to launch intents for a request-coded result.
 */
package app.api.client.impl;

import android.app.Activity;
import android.content.Intent;

public interface ActivityHost {
    Activity getActivity();

    void startActivityForResult(Intent intent, int requestCode);
}
