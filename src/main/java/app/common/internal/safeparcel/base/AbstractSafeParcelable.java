/*
 * Base class that reports no special parcel contents, such as file descriptors, for every
 * subclass.
 */
package app.common.internal.safeparcel.base;

public abstract class AbstractSafeParcelable implements SafeParcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
