/*
 * Marker binder interface with no methods of its own, implemented by BrokerProxy.
 */
package app.common.internal.service;

import android.os.IInterface;

public interface BrokerInterface extends IInterface {
}
