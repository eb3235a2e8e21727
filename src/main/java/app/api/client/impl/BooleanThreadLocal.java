/*
 * Thread-local flag that starts out false on every thread.
 */
package app.api.client.impl;

public final class BooleanThreadLocal extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return false;
    }
}
