/*
 * Read-only Map base whose mutators all throw UnsupportedOperationException and whose entry, key
 * and value views are built on first use and then cached. The view getters and isEmpty cast this
 * to ArrayBackedMap and read its keysAndValues array and size, so every concrete subclass must be
 * an ArrayBackedMap. Keys are viewed from offset 0 of that array and values from offset 1. equals,
 * hashCode and toString go through AppUtils helpers.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

public abstract class FrozenMap implements Map, Serializable {
    public transient ImmutableEntrySet entrySetView;
    public transient ImmutableKeySet keySetView;
    public transient StridedEntryList valuesView;

    /**
     * An existing FrozenMap is reused as it is unless it is also a SortedMap. Any other map is
     * copied through a builder presized to the entry count, or to 4 when entrySet() returns null.
     */
    public static FrozenMap copyOf(Map map) {
        if ((map instanceof FrozenMap) && !(map instanceof SortedMap)) {
            return (FrozenMap) map;
        }
        Set set = map.entrySet();
        int i = 4;
        if (set != null) {
            i = set.size();
        }
        FrozenMapBuilder mapBuilder = new FrozenMapBuilder(i);
        mapBuilder.putAll(set);
        return mapBuilder.build(true);
    }

    @Override
    public final ImmutableHashSet entrySet() {
        ImmutableEntrySet immutableEntrySet = this.entrySetView;
        // The cached view fields are transient, so after deserialization they start null and are
        // rebuilt here on the first call.
        if (immutableEntrySet == null) {
            ArrayBackedMap arrayBackedMap = (ArrayBackedMap) this;
            immutableEntrySet = new ImmutableEntrySet(arrayBackedMap, arrayBackedMap.keysAndValues, arrayBackedMap.size);
            this.entrySetView = immutableEntrySet;
        }
        return immutableEntrySet;
    }

    @Override
    public final ImmutableHashSet keySet() {
        ImmutableKeySet immutableKeySet = this.keySetView;
        if (immutableKeySet == null) {
            ArrayBackedMap arrayBackedMap = (ArrayBackedMap) this;
            StridedEntryList stridedEntryList = new StridedEntryList(arrayBackedMap.keysAndValues, 0, arrayBackedMap.size);
            immutableKeySet = new ImmutableKeySet(arrayBackedMap, stridedEntryList);
            this.keySetView = immutableKeySet;
        }
        return immutableKeySet;
    }

    @Override // java.util.Map
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public final boolean containsKey(Object obj) {
        // Relies on get returning null only for absent keys, so a key mapped to null would report
        // false.
        return get(obj) != null;
    }

    @Override // java.util.Map
    public final boolean containsValue(Object obj) {
        return values().contains(obj);
    }

    @Override // java.util.Map
    public abstract Object get(Object obj);

    @Override // java.util.Map
    public final boolean isEmpty() {
        return ((ArrayBackedMap) this).size() == 0;
    }

    @Override // java.util.Map
    public final Object put(Object obj, Object obj2) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public final Object remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override // java.util.Map
    public final ImmutableCollectionBase values() {
        StridedEntryList stridedEntryList = this.valuesView;
        if (stridedEntryList == null) {
            ArrayBackedMap arrayBackedMap = (ArrayBackedMap) this;
            stridedEntryList = new StridedEntryList(arrayBackedMap.keysAndValues, 1, arrayBackedMap.size);
            this.valuesView = stridedEntryList;
        }
        return stridedEntryList;
    }

    @Override // java.util.Map
    public final boolean equals(Object obj) {
        return AppUtils.mapEquals(this, obj);
    }

    @Override // java.util.Map
    public final Object getOrDefault(Object obj, Object obj2) {
        Object obj3 = get(obj);
        // A null from get is read as a missing key, so the default is returned.
        return obj3 != null ? obj3 : obj2;
    }

    @Override // java.util.Map
    public final int hashCode() {
        return AppUtils.setHashCode(entrySet());
    }

    @Override // java.util.Map
    public final String toString() {
        return AppUtils.mapToString(this);
    }
}
