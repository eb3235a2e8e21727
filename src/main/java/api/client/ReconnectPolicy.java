/*
 * Abstract policy notified with an int on each retry.
 */
package api.client;

import java.util.WeakHashMap;

public abstract class ReconnectPolicy {
    static {
        new WeakHashMap<>();
        new Object();
    }

    public abstract void onRetry(int i);
}
