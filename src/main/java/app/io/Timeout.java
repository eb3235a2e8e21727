/*
 * Holds a per-wait timeout in nanoseconds and an absolute deadline on the System.nanoTime scale;
 * both setters return this so calls can be chained.
 */
package app.io;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * How long an operation may take: a timeout per wait and an optional deadline, checked by
 * throwIfReached. NoopTimeout is one that never expires.
 */
public class Timeout {
    public long timeoutNanos;
    public boolean hasDeadline;
    public long deadlineNanoTime;

    public Timeout timeout(long timeout, TimeUnit unit) {
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    /**
     * Throws once the deadline has passed.
     */
    public void throwIfReached() throws IOException {
        // Subtracting before comparing keeps the test right across nanoTime wraparound; a deadline
        // of now + 5000000 gives a positive gap and no throw.
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
