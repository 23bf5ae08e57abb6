/*
 * Wraps an iterator in one of two read-only modes, fixed by the constructor used. Kind 0 pairs
 * each element with a running index as an IndexedValue. Kind 1 yields at most 40 elements from a
 * FilteredIterator over a LimitedSequence's source. counter holds the next index in kind 0 and the
 * remaining allowance in kind 1. remove() is refused in both modes.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ReadOnlyIterator implements Iterator {
    public final Iterator iterator;
    /**
     * Holds the next index in kind 0, or the number of elements still allowed in kind 1.
     */
    public int counter;
    public final int kind;

    public ReadOnlyIterator(Iterator delegate) {
        kind = 0;
        this.counter = 0;
        delegate.getClass();
        this.iterator = delegate;
    }

    @Override
    public final boolean hasNext() {
        switch (this.kind) {
            case 0:
                return this.iterator.hasNext();
            default:
                if (this.counter <= 0 || !this.iterator.hasNext()) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public final Object next() {
        switch (this.kind) {
            case 0:
                int index = this.counter;
                this.counter = index + 1;
                // An index can only go below zero when int overflows after Integer.MAX_VALUE
                // elements, so it is rejected rather than emitted.
                if (index < 0) {
                    Lists.throwIndexOverflow();
                    throw null;
                }
                return new IndexedValue(index, this.iterator.next());
            default:
                int remaining = this.counter;
                // The limit is checked before delegating, so the wrapped iterator is never
                // advanced past the allowance.
                if (remaining == 0) {
                    throw new NoSuchElementException();
                }
                this.counter = remaining - 1;
                return this.iterator.next();
        }
    }

    @Override
    public final void remove() {
        switch (this.kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

    public ReadOnlyIterator(LimitedSequence sequence) {
        kind = 1;
        // The allowance is fixed at 40. After 40 calls to next(), counter reaches 0 and hasNext()
        // returns false.
        this.counter = 40;
        FilteredSequence source = sequence.source;
        this.iterator = new FilteredIterator(source);
    }
}
