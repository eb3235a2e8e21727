/*
 * A service feature with a name and two version fields. getVersion picks the effective version,
 * and equals, hashCode and toString use only the name and that value. writeToParcel writes all
 * three fields inside an object header for FeatureCreator to read back.
 */
package app.availability;

import android.os.Parcel;
import android.os.Parcelable;

import app.common.internal.safeparcel.base.AbstractSafeParcelable;
import support.util.ParcelHelper;

import java.util.Objects;

/**
 * A named feature of a service and its version. Parcelled with the field ids FeatureCreator
 * reads: 1 name, 2 old int version, 3 long version (-1 when absent).
 */
public final class Feature extends AbstractSafeParcelable {
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<Feature> CREATOR = new FeatureCreator();
    public final String name;
    public final int versionCode;
    public final long version;

    public Feature(String name, int versionCode, long version) {
        this.name = name;
        this.versionCode = versionCode;
        this.version = version;
    }

    /** The long version, or the old int version where no long one was given. */
    public long getVersion() {
        // For example, versionCode 5 with version -1 gives 5, and versionCode 5 with version 7
        // gives 7.
        return this.version == -1 ? this.versionCode : this.version;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Feature)) {
            return false;
        }
        Feature info = (Feature) other;
        // Compares effective versions, so Feature("a", 5, -1) equals Feature("a", 0, 5).
        return Objects.equals(this.name, info.name) && getVersion() == info.getVersion();
    }

    @Override
    public int hashCode() {
        // Uses the same effective version as equals, so equal features hash alike.
        return Objects.hash(this.name, getVersion());
    }

    @Override
    public String toString() {
        return ParcelHelper.toStringHelper(this).add("name", this.name).add("version", getVersion()).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = ParcelHelper.beginObjectHeader(dest);
        ParcelHelper.writeString(dest, 1, this.name, false);
        // Both raw fields are written, including a version of -1, so a reader rebuilds the same
        // effective version.
        ParcelHelper.writeInt(dest, 2, this.versionCode);
        ParcelHelper.writeLong(dest, 3, this.version);
        ParcelHelper.finishObjectHeader(dest, start);
    }
}
