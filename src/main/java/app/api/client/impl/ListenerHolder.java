/*
 * Holds a listener with a no-op release, and nests a key that identifies a listener by object
 * identity plus a string.
 */
package app.api.client.impl;

public final class ListenerHolder<L> {

    public final void release() {
    }

    public static final class ListenerKey<L> {
        public L listener;
        public String key;

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ListenerKey)) {
                return false;
            }
            ListenerKey listenerKey = (ListenerKey) obj;
            // The listener is compared by reference, not equals(); a null key throws
            // NullPointerException here.
            return this.listener == listenerKey.listener && this.key.equals(listenerKey.key);
        }

        @Override
        public final int hashCode() {
            // Uses the identity hash so equal keys always hash alike, matching the reference
            // comparison in equals.
            return (System.identityHashCode(this.listener) * 31) + this.key.hashCode();
        }
    }
}
