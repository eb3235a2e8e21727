package app.io;

import java.util.concurrent.TimeUnit;

/** A timeout that neither waits nor detects timeouts. */
public final class NoopTimeout extends Timeout {

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return this;
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return this;
    }

    @Override
    public void throwIfReached() {
    }
}
