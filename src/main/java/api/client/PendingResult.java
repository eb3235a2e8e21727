/*
 * Abstract handle to a result of type R that callers block on with a timeout.
 */
package api.client;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R extends Result> {

    public interface Token {
    }

    public abstract R await(long time, TimeUnit unit);
}
