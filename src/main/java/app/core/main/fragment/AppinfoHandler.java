/*
 * Main-thread handler that takes a loaded app list and appends it to the list view's existing
 * adapter.
 */
package app.core.main.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.core.main.bean.AppInfo;
import app.ui.adapter.AppListAdapter;

import com.velnero.cleaner.R;

import java.util.List;

/** An app manager tab's list is loaded (12: user apps, 15: system apps): hides the spinner, adds the loader's rows (msg.obj) and shows them. */
public class AppinfoHandler extends Handler {
    public final Fragment fragment;

    public AppinfoHandler(Fragment fragment) {
        // Bound to the main looper, so a loader thread can send to it while the view changes
        // happen on the UI thread.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        View view = fragment.getView();
        if (view == null) return; // the screen was left before its list was loaded
        // Any value of what other than 12 hides the system-apps spinner.
        view.findViewById(msg.what == 12 ? R.id.pb_user : R.id.pb_sys).setVisibility(View.GONE);
        AppListAdapter adapter = (AppListAdapter) ((ListView) view.findViewById(R.id.list_item)).getAdapter();
        // Rows are appended to what the adapter already holds; msg.obj must be a List<AppInfo>,
        // and the list view's adapter must be an AppListAdapter.
        adapter.apps.addAll((List<AppInfo>) msg.obj);
        adapter.notifyDataSetChanged();
    }
}
