/*
 * Turns scan messages into text rows on the main thread and collects infected results in
 * activity.appInfos. Each result message adds one row. The completion message adds a row with the
 * number of infected apps collected so far, then calls VirusActivity.uninstallApps.
 */
package common.ui.callback;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.velnero.cleaner.R;
import com.velnero.cleaner.VirusActivity;

import java.util.ArrayList;

/** The virus scan's messages: 100 one app scanned (obj: its VirusInfo), 101 scan done. */
public class VirusHandler extends Handler {
    public final VirusActivity activity;

    public VirusHandler(VirusActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A row is created for every message, so an unknown code still adds an empty row.
        TextView row = new TextView(activity);
        if (msg.what == 100) {
            VirusActivity.VirusInfo info = (VirusActivity.VirusInfo) msg.obj;
            row.setText(activity.getString(info.infected ? R.string.virus_infected : R.string.virus_safe, info.appName));
            if (info.infected) {
                row.setTextColor(Color.RED);
                // appInfos is created on the first infected result, so it stays null when nothing
                // was infected; the summary counts that as 0.
                if (activity.appInfos == null) activity.appInfos = new ArrayList<>();
                activity.appInfos.add(info);
            }
        } else if (msg.what == 101) {
            row.setText(activity.getString(R.string.virus_summary, activity.appInfos == null ? 0 : activity.appInfos.size()));
            // offers to remove the infected apps
            VirusActivity.uninstallApps(activity);
        }
        // Index 0 puts the newest row at the top of the list.
        activity.llAddTv.addView(row, 0);
    }
}
