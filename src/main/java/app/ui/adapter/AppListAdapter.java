/*
 * List adapter that draws one row per AppInfo from the apps list, with a detail text that
 * subclasses replace by overriding detail. The list size is cached in count and refreshed only in
 * notifyDataSetChanged, so the ListView sees a count that stays fixed between notifications even
 * if the list is edited elsewhere.
 */
package app.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.main.bean.AppInfo;

import com.velnero.cleaner.R;

import java.util.List;

/** A row per app: icon, label and a detail (here its package). */
public class AppListAdapter extends BaseAdapter {
    public final Context context;
    public final List<AppInfo> apps;
    /** the rows the list was told of (by notifyDataSetChanged) */
    public int count;

    public AppListAdapter(Context context, List<AppInfo> apps, Handler handler) {
        this.context = context;
        this.apps = apps;
        count = apps.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Callers must edit apps first and then call this, or getCount lags behind the list.
        count = apps.size();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and icon, name and detail are all rewritten below, so
        // nothing of the previous app stays on it.
        View row = convertView != null ? convertView : View.inflate(context, R.layout.item_app, null);
        AppInfo app = apps.get(position);
        ((ImageView) row.findViewById(R.id.iv_icon)).setImageDrawable(app.icon != null ? app.icon : context.getDrawable(R.drawable.ic_app));
        ((TextView) row.findViewById(R.id.tv_name)).setText(app.appName);
        ((TextView) row.findViewById(R.id.tv_detail)).setText(detail(app));
        return row;
    }

    /**
     * The package name is the default detail; subclasses return their own text.
     */
    public String detail(AppInfo app) {
        return app.packageName;
    }
}
