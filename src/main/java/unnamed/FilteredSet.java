/*
 * Presents a live Set view of a delegate set, limited to the elements an ObjectPredicate accepts.
 * Nothing is cached: size, isEmpty, contains and the iterator re-run the predicate against the
 * delegate on each call, so later changes to either side show through at once. Writes go to the
 * delegate; add and addAll check new elements with the predicate first, while removals only ever
 * touch accepted elements and leave rejected ones in the delegate.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;
import java.util.Set;

public class FilteredSet extends AbstractCollection implements Set {
    public final ObjectPredicate predicate;
    public final Set delegate;

    /**
     * Neither argument is checked here; a null predicate only surfaces when a method first uses
     * it.
     */
    public FilteredSet(Set delegate, ObjectPredicate predicate) {
        this.delegate = delegate;
        this.predicate = predicate;
    }

    @Override
    public final boolean add(Object element) {
        // The predicate result is checked before the delegate is touched.
        AppUtils.checkArgument(this.predicate.apply(element));
        return this.delegate.add(element);
    }

    @Override
    public final boolean addAll(Collection collection) {
        // All checks run before the single delegate.addAll call, so the batch is checked as a
        // whole before anything is added.
        Iterator iterator = collection.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            AppUtils.checkArgument(this.predicate.apply(item));
        }

        return this.delegate.addAll(collection);
    }

    @Override
    public final void clear() {
        // Removes accepted elements only; afterwards the delegate holds exactly the elements the
        // predicate rejects.
        Iterable elements = this.delegate;
        ObjectPredicate ob = this.predicate;

        Object element;
        if (elements instanceof RandomAccess && elements instanceof List) {
            List list = (List) elements;
            // getClass() acts as a null check on the predicate before any element is touched.
            ob.getClass();
            int inCursor = 0;

            // compact the kept elements to the front, then cut off the rest
            for (int i = 0; i < list.size(); ++i) {
                element = list.get(i);
                if (!ob.apply(element)) {
                    // While nothing has been dropped yet, inCursor equals i and no write is
                    // needed.
                    if (i > inCursor) {
                        try {
                            list.set(inCursor, element);
                        } catch (UnsupportedOperationException | IllegalArgumentException e) {
                            // If the list refuses set, the rest of the work goes to
                            // AppUtils.slowRemoveIf with the current write position and scan
                            // index.
                            AppUtils.slowRemoveIf(list, ob, inCursor, i);
                            return;
                        }
                    }

                    ++inCursor;
                }
            }

            // Example: [a, B, c] with only B accepted: a stays at 0, B is skipped, c is written to
            // index 1, then subList(2, 3) is cleared, leaving [a, c].
            list.subList(inCursor, list.size()).clear();
        } else {
            // Other delegates are cleared through their iterator's remove.
            Iterator iterator = elements.iterator();
            ob.getClass();
            while (iterator.hasNext()) {
                element = iterator.next();
                if (ob.apply(element)) {
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public final boolean contains(Object element) {
        Collection elements = this.delegate;
        elements.getClass();

        boolean bl = false;
        try {
            bl = elements.contains(element);
        } catch (ClassCastException | NullPointerException e) {
            // an element the delegate cannot hold is not contained
        }

        if (bl) {
            // The predicate only runs on elements the delegate actually holds.
            return this.predicate.apply(element);
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        // Stops at the first element not contained; an empty argument yields true.
        Iterator iterator = collection.iterator();

        Object item;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            item = iterator.next();
        } while (this.contains(item));

        return false;
    }

    @Override
    public final boolean equals(Object other) {
        return AppUtils.setEquals(this, other);
    }

    @Override
    public final int hashCode() {
        return AppUtils.setHashCode(this);
    }

    @Override
    public final boolean isEmpty() {
        // Stops at the first accepted element instead of counting them all, which is cheaper than
        // size() == 0 on a large delegate.
        Iterator iterator = this.delegate.iterator();
        ObjectPredicate ob = this.predicate;
        AppUtils.checkNotNull(ob, "predicate");
        // index of the first element the predicate accepts, -1 if none
        int index = 0;

        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }

            if (ob.apply(iterator.next())) {
                break;
            }
            ++index;
        }

        return index == -1;
    }

    @Override
    public final Iterator iterator() {
        Iterator unfiltered = this.delegate.iterator();
        unfiltered.getClass();
        ObjectPredicate predicate = this.predicate;
        predicate.getClass();
        // FilteredIterator receives the raw delegate iterator and the predicate, both null-checked
        // just above.
        return new FilteredIterator(unfiltered, predicate);
    }

    @Override
    public final boolean remove(Object element) {
        // Delegate elements the predicate rejects are reported absent and are not removed.
        return this.contains(element) && this.delegate.remove(element);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        boolean changed = false;
        Iterator iterator = this.delegate.iterator();

        while (true) {
            Object item;
            do {
                if (!iterator.hasNext()) {
                    return changed;
                }

                item = iterator.next();
            } while (!this.predicate.apply(item) || !collection.contains(item));

            // Reached only for an element that is both accepted and present in the argument.
            iterator.remove();
            changed = true;
        }
    }

    @Override
    public final boolean retainAll(Collection collection) {
        boolean changed = false;
        Iterator iterator = this.delegate.iterator();

        while (true) {
            Object item;
            do {
                if (!iterator.hasNext()) {
                    return changed;
                }

                item = iterator.next();
            } while (!this.predicate.apply(item) || collection.contains(item));

            // Example: delegate {1, 2, 3, 4}, predicate accepting even numbers, retainAll({2}):
            // only 4 is removed, while 1 and 3 stay because they lie outside the view.
            iterator.remove();
            changed = true;
        }
    }

    @Override
    public final int size() {
        // Walks the whole delegate on every call, so the cost grows with the delegate, not with
        // the view.
        Iterator iterator = this.delegate.iterator();
        int size = 0;

        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (this.predicate.apply(item)) {
                ++size;
            }
        }

        return size;
    }

    @Override
    public final Object[] toArray() {
        // Copies through this view's iterator, so only accepted elements reach the array; the
        // overload below follows the same path and then applies List.toArray's sizing rules to the
        // given array.
        Iterator iterator = this.iterator();
        List list = new ArrayList();

        while (iterator.hasNext()) {
            Object x = iterator.next();
            list.add(x);
        }

        return list.toArray();
    }

    @Override
    public final Object[] toArray(Object[] into) {
        Iterator iterator = this.iterator();
        List list = new ArrayList();

        while (iterator.hasNext()) {
            Object x = iterator.next();
            list.add(x);
        }

        return list.toArray(into);
    }
}
