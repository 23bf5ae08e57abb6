/*
 * Read-through list view that maps each element of a backing list through an ObjectFunction on
 * every access and caches nothing. Size, emptiness and removals act on the backing list directly.
 * Iteration goes through TransformingListIterator over the backing list's own list iterator.
 * Methods not overridden here, such as set and add, keep AbstractList's
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class TransformingList extends AbstractList implements RandomAccess, Serializable {
    public final ObjectFunction function;
    public final List list;

    public TransformingList(List list, ObjectFunction objectFunction) {
        list.getClass();
        this.list = list;
        this.function = objectFunction;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        return this.function.apply(this.list.get(i));
    }

    @Override // java.util.AbstractCollection, java.util.List, java.util.Collection
    public final boolean isEmpty() {
        return this.list.isEmpty();
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection
    public final Iterator iterator() {
        return listIterator();
    }

    @Override // java.util.AbstractList, java.util.List
    public final ListIterator listIterator(int i) {
        return new TransformingListIterator(this, this.list.listIterator(i), 0);
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object remove(int i) {
        // The backing list loses the element, and the caller gets its transformed form.
        return this.function.apply(this.list.remove(i));
    }

    @Override // java.util.AbstractList
    public final void removeRange(int i, int i2) {
        // Clearing the backing subList removes the range in one step, and AbstractList.clear()
        // routes through here.
        this.list.subList(i, i2).clear();
    }

    @Override // java.util.AbstractCollection, java.util.List, java.util.Collection
    public final int size() {
        return this.list.size();
    }
}
