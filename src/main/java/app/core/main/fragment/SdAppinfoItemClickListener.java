/*
 * Opens the platform's app details screen for the tapped system app, looked up by position in the
 * fragment's list.
 */
package app.core.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;

import app.core.main.bean.AppInfo;

import com.velnero.cleaner.fragment.SdAppinfoFragement;

/** A tap on a system app (which cannot be uninstalled): the platform's details screen for it. */
public class SdAppinfoItemClickListener implements AdapterView.OnItemClickListener {
    public final SdAppinfoFragement fragment;

    public SdAppinfoItemClickListener(SdAppinfoFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Elements are cast to AppInfo, and position must match the order the list view shows.
        AppInfo app = (AppInfo) SdAppinfoFragement.getAppList(fragment).get(position);
        fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.packageName, null)));
    }
}
