/*
 * Checks Timeout.throwIfReached. A relative timeout alone never throws, a deadline an hour ahead
 * does not throw, and a deadline that has passed throws InterruptedIOException. NoopTimeout
 * ignores even a passed deadline.
 */
package app.io;

import static org.junit.Assert.assertThrows;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TimeoutTest {
    @Test
    public void aPassedDeadlineThrowsButNoopTimeoutNever() throws Exception {
        Timeout timeout = new Timeout().timeout(1, TimeUnit.SECONDS);
        // Only a timeout is set and no deadline, so nothing has been reached yet.
        timeout.throwIfReached();
        timeout.deadlineNanoTime(System.nanoTime() + TimeUnit.HOURS.toNanos(1)).throwIfReached();
        timeout.deadlineNanoTime(System.nanoTime() - 1);
        assertThrows(InterruptedIOException.class, timeout::throwIfReached);
        new NoopTimeout().deadlineNanoTime(System.nanoTime() - 1).throwIfReached();
    }
}
