/*
 * Declares a dump hook writing state to a PrintWriter, plus an empty ResolutionHandler interface.
 */
package app.lib.platform.services.common.internal;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public interface ClientDumper {
    void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    interface ResolutionHandler {
    }
}
