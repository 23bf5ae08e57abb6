/*
 * Presents the values of an ArrayMap as a live Collection view. Reads, iteration and removals go
 * straight to the shared map, so a change through either one shows in the other. Adding is always
 * refused. The bulk removals check the map's mutability first and then use AbstractCollection's
 * loops, which run over iterator().
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public final class ArrayMapValues extends AbstractCollection implements Collection {
    public final ArrayMap map;

    public ArrayMapValues(ArrayMap arrayMap) {
        this.map = arrayMap;
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * A null argument gets NullPointerException instead of the UnsupportedOperationException that
     * any other argument gets.
     */
    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean addAll(Collection collection) {
        if (collection != null) {
            throw new UnsupportedOperationException();
        }
        throw new NullPointerException();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final void clear() {
        this.map.clear();
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override // java.util.AbstractCollection, java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return new MapIterator(this.map, 2);
    }

    /**
     * Only the first entry whose value matches, as found by indexOfValue, is removed. The
     * mutability check runs before the search, so a locked map fails even when the value is
     * absent.
     */
    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean remove(Object obj) {
        this.map.checkIsMutable();
        int index = this.map.indexOfValue(obj);
        if (index < 0) {
            return false;
        }
        this.map.removeAt(index);
        return true;
    }

    /**
     * checkIsMutable runs before any element is examined, so an immutable map fails even when
     * nothing would be removed.
     */
    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean removeAll(Collection collection) {
        if (collection == null) {
            throw new NullPointerException();
        }
        this.map.checkIsMutable();
        return super.removeAll(collection);
    }

    @Override // java.util.AbstractCollection, java.util.Collection
    public final boolean retainAll(Collection collection) {
        if (collection == null) {
            throw new NullPointerException();
        }
        this.map.checkIsMutable();
        return super.retainAll(collection);
    }

    /**
     * The size is the map's length field, which counts one value per entry, duplicates included.
     */
    @Override // java.util.AbstractCollection, java.util.Collection
    public final int size() {
        return this.map.length;
    }
}
