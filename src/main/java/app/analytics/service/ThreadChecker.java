/*
 * Holds no state and ignores its context argument. isMainThread compares the current looper with
 * the main looper.
 */
package app.analytics.service;

import android.content.Context;
import android.os.Looper;

public final class ThreadChecker {
    public ThreadChecker(Context context) {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
