/*
 * Only sets GservicesCache.invalidated; the maps are cleared on the next initCache call, under the
 * class lock.
 */
package app.messages;

import android.database.ContentObserver;
import android.os.Handler;

public final class GservicesObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
        GservicesCache.invalidated.set(true);
    }

    public GservicesObserver(Handler handler) {
        super(null);
    }
}
