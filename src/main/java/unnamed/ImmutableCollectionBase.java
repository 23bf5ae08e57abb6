/*
 * Base for read-only collections: every mutator throws UnsupportedOperationException, and reading
 * goes through unmodifiableIterator, which subclasses supply. toArray copies straight from a
 * backing array when a subclass exposes one through internalArray and its start and end. Otherwise
 * it walks the iterator through copyElements, and asImmutableList builds on toArray.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class ImmutableCollectionBase extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * An empty collection yields the shared ArrayBackedList.EMPTY. Otherwise the elements are
     * copied into a fresh array of exactly size() and wrapped with that length.
     */
    public ImmutableListBase asImmutableList() {
        if (isEmpty()) {
            IndexedListIterator emptyIterator = ImmutableListBase.EMPTY_ITERATOR;
            return ArrayBackedList.EMPTY;
        }
        Object[] array = toArray(EMPTY_ARRAY);
        IndexedListIterator emptyIterator = ImmutableListBase.EMPTY_ITERATOR;
        return ImmutableListBase.wrapArray(array, array.length);
    }

    @Override
    public final boolean add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Writes elements in iteration order starting at offset and returns the index after the last
     * one written. The caller must size target so that offset plus size() fits.
     */
    public int copyElements(Object[] target, int offset) {
        Iterator iterator = unmodifiableIterator();
        while (iterator.hasNext()) {
            target[offset] = iterator.next();
            offset++;
        }
        return offset;
    }

    /**
     * Null means there is no backing array, which sends toArray down the iterator path. A subclass
     * that returns an array must also override the start and end methods, which throw here.
     */
    public Object[] internalArray() {
        return null;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }

    @Override
    public final boolean remove(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Spliterator spliterator() {
        return Spliterators.spliterator(this, 1296);
    }

    @Override
    public final Object[] toArray(Object[] a) {
        // Forces a NullPointerException for a null argument before any work is done.
        a.getClass();
        int size = size();
        if (a.length < size) {
            Object[] array = internalArray();
            if (array != null) {
                return Arrays.copyOfRange(array, internalArrayStart(), internalArrayEnd(), a.getClass());
            }
            // Shrinking to length zero and then growing gives a new array of a's component type
            // with every slot null, ready for copyElements.
            if (a.length != 0) {
                a = Arrays.copyOf(a, 0);
            }
            a = Arrays.copyOf(a, size);
        } else if (a.length > size) {
            // Per the Collection.toArray contract, a null right after the last element marks the
            // end. For example, size 3 into length 5 sets a[3] and leaves a[4] as it was.
            a[size] = null;
        }
        copyElements(a, 0);
        return a;
    }

    @Override
    public final Object[] toArray() {
        // With the zero-length shared array, size 4 gives a new Object[4]. An empty collection
        // returns EMPTY_ARRAY itself, because no branch copies it.
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public abstract boolean contains(Object element);

    public abstract boolean isPartialView();

    public abstract ReadOnlyIterator unmodifiableIterator();
}
