/*
 * Adapts FieldMap objects, passed as plain Object, to MapFieldOperations. It creates empty maps,
 * sets and tests the mutable flag, merges maps and returns Map views.
 */
package app.messages;

import java.util.Iterator;
import java.util.Map;

public final class MapFieldHelper implements MapFieldOperations {
    public final Object newEmptyMap(Object obj) {
        // The argument is ignored; each call returns a fresh mutable copy of the shared empty map.
        return FieldMap.EMPTY.mutableCopy();
    }

    public final Object makeImmutable(Object obj) {
        ((FieldMap) obj).isMutable = false;
        return obj;
    }

    public final boolean isImmutable(Object obj) {
        return !((FieldMap) obj).isMutable;
    }

    public final Object mergeFrom(Object obj, Object obj2) {
        FieldMap fieldMap = (FieldMap) obj;
        FieldMap fieldMap2 = (FieldMap) obj2;
        // An empty source leaves the target unchanged. An immutable target is copied before
        // merging, so callers must use the returned map.
        if (!fieldMap2.isEmpty()) {
            if (!fieldMap.isMutable) {
                fieldMap = fieldMap.mutableCopy();
            }
            fieldMap.mergeFrom(fieldMap2);
        }
        return fieldMap;
    }

    public final int getSerializedSize(int i, Object obj, Object obj2) {
        FieldMap fieldMap = (FieldMap) obj;
        // An empty map adds nothing to the size.
        if (fieldMap.isEmpty()) {
            return 0;
        }
        Iterator it = fieldMap.entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            entry.getKey();
            entry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }

    public final Map<?, ?> asMap(Object obj) {
        // Both views return the same object cast to Map, with no copy.
        return (FieldMap) obj;
    }

    public final MapEntryDefault<?, ?> getMetadata(Object obj) {
        throw new NoSuchMethodError();
    }

    public final Map<?, ?> asMutableMap(Object obj) {
        return (FieldMap) obj;
    }
}
