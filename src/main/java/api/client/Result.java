/*
 * Contract for any outcome that exposes a Status.
 */
package api.client;

import com.google.android.gms.common.api.Status;

public interface Result {
    Status getStatus();
}
