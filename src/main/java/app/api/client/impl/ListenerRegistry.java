/*
 * Keeps listener holders in a weakly keyed set, so collected holders drop out.
 */
package app.api.client.impl;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ListenerRegistry {
    public final Set<ListenerHolder<?>> listenerHolders = Collections.newSetFromMap(new WeakHashMap());
}
