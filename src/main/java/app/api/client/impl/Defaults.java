/*
 * Shared constants: a typed empty array for toArray copies, and one Status with code 16.
 */
package app.api.client.impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class Defaults {
    public static final BasePendingResult[] EMPTY_RESULTS = new BasePendingResult[0];
    public static final Status CANCELED = new Status(16);
}
