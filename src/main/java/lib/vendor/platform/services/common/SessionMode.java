/*
 * One-value enum: DEFAULT is the only mode a caller can pick.
 */
package lib.vendor.platform.services.common;

public enum SessionMode {
    DEFAULT
}
