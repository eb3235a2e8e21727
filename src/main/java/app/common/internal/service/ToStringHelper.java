/*
 * Builds a string of the form SimpleName{key=value, ...} for a target object. Entries are
 * collected already formatted through chained add calls and joined in toString.
 */
package app.common.internal.service;

import support.util.ParcelHelper;

import java.util.ArrayList;
import java.util.List;

public final class ToStringHelper {
    public final List<String> fields;
    public final Object target;

    // marker is not used
    public ToStringHelper(Object target, AccessMarker marker) {
        this.target = ParcelHelper.checkNotNull(target);
        this.fields = new ArrayList();
    }

    public final ToStringHelper add(String key, Object value) {
        ParcelHelper.checkNotNull(key);
        // Each entry is formatted at once, so later changes to the value are not reflected, and a
        // null value prints as null.
        this.fields.add(new StringBuilder(lib.base.core.text.TextSizes.estimateLength(key, 1) + String.valueOf(value).length()).append(key).append("=").append(String.valueOf(value)).toString());
        return this;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(100).append(this.target.getClass().getSimpleName()).append('{');
        int i = this.fields.size();
        // A separator follows every entry but the last. With no entries the result is just the
        // class name and empty braces, for example Foo{}.
        for (int i2 = 0; i2 < i; i2++) {
            sb.append(this.fields.get(i2));
            if (i2 < i - 1) {
                sb.append(", ");
            }
        }
        return sb.append('}').toString();
    }
}
