/*
 * Turns the junk scan's progress messages into UI updates on the main thread: each scanned app
 * puts a label row at the top of llAddTv and updates calen, and the final message shows the total
 * cache size gathered in cacheItems.
 */
package app.core.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.widget.TextView;

import com.velnero.cleaner.CacheActivity;
import com.velnero.cleaner.R;

/** The junk scan's messages: 101 one app scanned (obj: its label), 102 scan done. */
public class CacheHandler extends Handler {
    public final CacheActivity activity;

    public CacheHandler(CacheActivity activity) {
        // Bound to the main looper so handleMessage can touch views even when the scan posts from
        // another thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 101 && msg.obj != null) {
            TextView row = new TextView(activity);
            row.setText((String) msg.obj);
            activity.llAddTv.addView(row, 0);
            activity.calen.setText((String) msg.obj);
        } else if (msg.what == 102) {
            long total = 0;
            for (CacheActivity.CacheItem item : activity.cacheItems) {
                total += item.cacheSize;
            }
            activity.calen.setText(activity.getString(R.string.cache_found, Formatter.formatFileSize(activity, total)));
        }
    }
}
