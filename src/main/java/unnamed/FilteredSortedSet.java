/*
 * Sorted view over a delegate sorted set that shows only the elements a predicate accepts.
 * Ordering questions go to the delegate. first and last search the delegate for the nearest
 * accepted element. The range views wrap the delegate's own range views with the same predicate,
 * so they stay filtered too.
 */
package unnamed;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;

public final class FilteredSortedSet extends FilteredSet implements SortedSet {
    public FilteredSortedSet(Set set, ObjectPredicate objectPredicate) {
        super(set, objectPredicate);
    }

    @Override
    public final Comparator comparator() {
        return ((SortedSet) this.delegate).comparator();
    }

    @Override
    public final Object first() {
        // Walks in ascending order and returns the first accepted element. The getClass calls fail
        // fast with NullPointerException on a null iterator or predicate.
        Iterator it = this.delegate.iterator();
        it.getClass();
        ObjectPredicate predicate = this.predicate;
        predicate.getClass();
        while (it.hasNext()) {
            Object next = it.next();
            if (predicate.apply(next)) {
                return next;
            }
        }
        // Reached when nothing matches, including when the delegate is empty.
        throw new NoSuchElementException();
    }

    @Override
    public final SortedSet headSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.delegate).headSet(obj), this.predicate);
    }

    @Override
    public final Object last() {
        SortedSet sortedSet = (SortedSet) this.delegate;
        while (true) {
            Object last = sortedSet.last();
            if (this.predicate.apply(last)) {
                return last;
            }
            // headSet excludes the rejected element, so each pass shrinks the set. Once it is
            // empty, SortedSet.last throws NoSuchElementException.
            sortedSet = sortedSet.headSet(last);
        }
    }

    @Override
    public final SortedSet subSet(Object obj, Object obj2) {
        return new FilteredSortedSet(((SortedSet) this.delegate).subSet(obj, obj2), this.predicate);
    }

    @Override
    public final SortedSet tailSet(Object obj) {
        return new FilteredSortedSet(((SortedSet) this.delegate).tailSet(obj), this.predicate);
    }
}
