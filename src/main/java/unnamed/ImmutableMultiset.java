/*
 * Read-only multiset base whose views are built lazily and cached. The entry set holds one count
 * entry per distinct element, and iteration, copying, toString and hashCode all go through it.
 * contains, equals and size rely on the counts table and the total kept by
 * RegularImmutableMultiset, so those methods cast to that subclass.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

/**
 * An immutable multiset whose entries each hold an element and its count.
 */
public abstract class ImmutableMultiset extends ImmutableCollectionBase implements Collection {
    public static final int EMPTY_SIZE;
    /**
     * Both caches are built on first use and kept for later calls.
     */
    public transient ImmutableListImpl listCache;
    public transient ImmutableHashSet entrySetCache;


    public abstract ImmutableHashSet createElementSet();

    @Override
    public final ImmutableList asImmutableList() {
        ImmutableList list = this.listCache;
        if (list == null) {
            list = super.asImmutableList();
            this.listCache = (ImmutableListImpl) list;
        }
        return list;
    }

    /**
     * Writes each element as many times as it is counted, starting at {@code offset}.
     */
    @Override
    public final int copyElements(Object[] dst, int offset) {

        ImmutableHashSet entries = this.entrySet();
        BaseIterator iterator = entries.unmodifiableIterator();

        while (iterator.hasNext()) {
            CountEntry entry = (CountEntry) iterator.next();
            // Writes a run of count copies per entry. For example, entries a×2 and b×1 at offset 0
            // fill slots 0–1 with a and slot 2 with b, and the method returns 3, the next free
            // slot.
            Arrays.fill(dst, offset, entry.count() + offset, entry.element);
            offset += entry.count();
        }

        return offset;
    }

    @Override
    public final boolean contains(Object element) {
        return ((RegularImmutableMultiset) this).counts.count(element) > 0;
    }

    public final ImmutableHashSet entrySet() {
        ImmutableHashSet result = this.entrySetCache;
        if (result == null) {
            // An empty multiset shares the common empty set instead of building a view.
            if (this.isEmpty()) {
                result = ImmutableArrayList.EMPTY;
            } else {
                result = new MultisetView(this, 0);
            }
            this.entrySetCache = result;
        }
        return result;
    }

    @Override
    public final String toString() {
        return this.entrySet().toString();
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof ImmutableMultiset)) {
            return false;
        } else {
            ImmutableMultiset other = (ImmutableMultiset) object;
            RegularImmutableMultiset self = (RegularImmutableMultiset) this;
            // Cheap checks come first: a different total or a different number of distinct
            // elements rules out equality before any counts are compared.
            int otherTotal = ((RegularImmutableMultiset) other).totalCount;
            if (self.totalCount != otherTotal) {
                return false;
            } else if (this.entrySet().size() != other.entrySet().size()) {
                return false;
            } else {
                Iterator entries = other.entrySet().iterator();

                while (entries.hasNext()) {
                    CountEntry entry = (CountEntry) entries.next();
                    Object element = entry.element;
                    // Because both sides have the same number of distinct elements and every count
                    // of the other matches, no element of this multiset can be missing from the
                    // other.
                    if (self.counts.count(element) != entry.count()) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // The hash is computed over the entry set, not the expanded elements.
        return AppUtils.setHashCode(this.entrySet());
    }

    @Override
    public final BaseIterator unmodifiableIterator() {
        BaseIterator iterator = this.entrySet().unmodifiableIterator();
        // Element iteration is built by wrapping the entry-set iterator.
        return new ElementIterator(iterator);
    }

    static {
        EMPTY_SIZE = 0;
    }
}
