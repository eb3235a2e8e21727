/*
 * Opens the uninstall prompt for the tapped app, found by its position in the fragment's appList.
 */
package app.core.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.velnero.cleaner.fragment.AppinfoFragement;

/** A tap on a user app: the platform's uninstall screen for it. */
public class AppinfoItemClickListener implements AdapterView.OnItemClickListener {
    public final AppinfoFragement fragment;

    public AppinfoItemClickListener(AppinfoFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position must index appList in the order the list shows it; the uri and intent are also
        // kept in the fragment's fields.
        fragment.uri = Uri.fromParts("package", fragment.appList.get(position).packageName, null);
        fragment.intent = new Intent(Intent.ACTION_DELETE, fragment.uri);
        fragment.startActivity(fragment.intent);
    }
}
