/*
 * Mutable set of keys that reads and writes straight through to an ArrayMap, so a change through
 * either one shows in both. remove and the bulk operations call the map's checkIsMutable before
 * changing anything. add counts as successful when addKey returns a non-negative index.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

public final class MapKeySet extends AbstractMutableSet implements Serializable {
    /**
     * The shared instance views the shared empty map.
     */
    public static final MapKeySet EMPTY = new MapKeySet(ArrayMap.EMPTY);
    public final ArrayMap map;

    @Override
    public final int size() {
        return this.map.length;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final boolean contains(Object element) {
        return this.map.containsKey(element);
    }

    @Override
    public final Iterator iterator() {
        ArrayMap map = this.map;
        map.getClass();
        return map.keyIterator();
    }

    @Override
    public final boolean add(Object element) {
        return this.map.addKey(element) >= 0;
    }

    @Override
    public final boolean remove(Object element) {
        ArrayMap map = this.map;
        map.checkIsMutable();
        int i = map.findKeyIndex(element);
        // A negative index from findKeyIndex means the key is absent, so nothing is removed.
        if (i < 0) return false;
        map.removeEntryAt(i);
        return true;
    }

    @Override
    public final boolean addAll(Collection elements) {
        // getClass throws a NullPointerException for a null collection before the map's mutability
        // is checked.
        elements.getClass();
        ArrayMap map = this.map;
        map.checkIsMutable();
        return super.addAll(elements);
    }

    @Override
    public final boolean removeAll(Collection elements) {
        elements.getClass();
        ArrayMap map = this.map;
        map.checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public final boolean retainAll(Collection elements) {
        elements.getClass();
        ArrayMap map = this.map;
        map.checkIsMutable();
        return super.retainAll(elements);
    }

    @Override
    public final void clear() {
        this.map.clear();
    }

    public MapKeySet() {
        super(0);
        // The no-argument form creates a fresh ArrayMap that only this set holds.
        ArrayMap map = new ArrayMap();

        this.map = map;
    }

    public MapKeySet(ArrayMap map) {
        super(0);
        map.getClass();
        this.map = map;
    }
}
