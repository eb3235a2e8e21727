/*
 * Checks the unlock screen's password against the one kept in the private "lock" preferences. When
 * none is kept yet, the typed one is stored and accepted. On success the target package is let
 * through LockService and the screen closes.
 */
package app.ui.click;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.velnero.cleaner.LockService;
import com.velnero.cleaner.R;
import com.velnero.cleaner.activity.EnterPassActivity;

/** OK on the unlock screen: the typed password against the kept one (the first one typed becomes it). */
public class PassClickListener implements View.OnClickListener {
    public final EnterPassActivity activity;

    public PassClickListener(EnterPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String typed = activity.passwordInput.getText().toString();
        // An empty entry is refused before the preferences are read, so an empty password is never
        // stored.
        if (typed.isEmpty()) {
            Toast.makeText(activity, R.string.pass_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("lock", Context.MODE_PRIVATE);
        String kept = prefs.getString("password", null);
        if (kept == null) {
            prefs.edit().putString("password", typed).apply();
        } else if (!kept.equals(typed)) {
            Toast.makeText(activity, R.string.pass_wrong, Toast.LENGTH_SHORT).show();
            // A wrong entry clears the field and leaves the screen open.
            activity.passwordInput.setText("");
            return;
        }
        // let the app through until another one comes to the front
        LockService.allowed = EnterPassActivity.getTargetPackage(activity);
        activity.finish();
    }
}
