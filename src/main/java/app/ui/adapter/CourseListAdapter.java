/*
 * Shows each app's memory use as its detail, made readable by Formatter.formatFileSize from the
 * byte count in memorySize.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.format.Formatter;

import app.core.main.bean.AppInfo;

import java.util.List;

/** A row per app with the memory it uses. */
public class CourseListAdapter extends AppListAdapter {

    public CourseListAdapter(Context context, List<AppInfo> apps) {
        super(context, apps, null);
    }

    @Override
    public String detail(AppInfo app) {
        return Formatter.formatFileSize(context, app.memorySize);
    }
}
