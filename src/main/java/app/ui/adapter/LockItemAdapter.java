/*
 * One tab of the app lock. Each row carries a button that moves its app from this adapter's list
 * into others and records the move in RecordStore. Two adapters are paired through partner, each
 * one over the list the other calls others, so both refresh after a move.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.main.bean.AppInfo;
import app.db.store.RecordStore;

import com.velnero.cleaner.R;

import java.util.List;

/** A row per app with a lock (or unlock) button that moves the app to the other tab and keeps it in RecordStore. */
public class LockItemAdapter extends AppListAdapter {
    public final List<AppInfo> others;
    public final boolean locked;
    /** the other tab's adapter, over {@link #others} */
    public LockItemAdapter partner;

    public LockItemAdapter(Context context, List<AppInfo> apps, List<AppInfo> others, boolean locked) {
        super(context, apps, null);
        this.others = others;
        this.locked = locked;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        Button button = row.findViewById(R.id.bt_lock);
        button.setVisibility(View.VISIBLE);
        button.setText(locked ? R.string.unlock : R.string.lock);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row's index at bind time; removing by it relies on the rows
                // being re-bound after every move, which the two notifications below trigger.
                AppInfo app = apps.remove(position);
                others.add(app);
                // Unlocking deletes the package from RecordStore and locking adds it; LockService
                // reads these names.
                if (locked) RecordStore.getInstance(context).delete(app.packageName);
                else RecordStore.getInstance(context).add(app.packageName);
                notifyDataSetChanged();
                // partner must be set before any click, or this throws NullPointerException.
                partner.notifyDataSetChanged();
            }
        });
        return row;
    }
}
