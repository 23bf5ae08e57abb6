/*
 * Lazy filter with one element of look-ahead. hasNext pulls source elements until one passes and
 * stores it in next, and next hands it out and resets. The mode picks the test: apply on a jk
 * predicate, or membership in the b collection of a wn, whose a collection is the source. The
 * branch hasNext takes depends on Strings.stateKey(state): key 0 returns true at once, key 2
 * returns false, and any other key runs a search.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Yields the source elements accepted by a jk predicate (mode 0) or contained in
// the wn's second collection (mode 1).
public final class FilteredIterator extends nq {
    /**
     * Starts at 2, the same value next() stores after handing out an element.
     */
    public int state = 2;
    public int mode;
    public Iterator source;
    public Object predicate;
    public Object next;

    public FilteredIterator(wn list) {
        // Both public constructors call the no-argument one first, so state starts at 2 either
        // way.
        this();
        this.mode = 1;
        this.predicate = list;
        this.source = list.a.iterator();
    }

    @Override
    public final boolean hasNext() {
        lc.v(this.state != 4);
        int s = Strings.stateKey(this.state);
        if (s != 0) {
            if (s != 2) {
                // State 4 is held while searching, and lc.v above is passed whether the state
                // differs from 4.
                this.state = 4;
                int mode = this.mode;
                Object n = null;
                Object predicate = this.predicate;
                Iterator source = this.source;
                Object found;
                search:
                switch (mode) {
                    case 0:
                        do {
                            if (!source.hasNext()) {
                                this.state = 3;
                                break search;
                            }
                            // Elements the test rejects are skipped, and running out sets state 3
                            // and leaves n null.
                            found = source.next();
                        } while (!((jk) predicate).apply(found));
                        n = found;
                        break;
                    default:
                        do {
                            if (!source.hasNext()) {
                                this.state = 3;
                                break search;
                            }
                            found = source.next();
                        } while (!((wn) predicate).b.contains(found));
                        n = found;
                        break;
                }
                // next is written even when nothing was found, and state becomes 1 only if the
                // search did not reach the end.
                this.next = n;
                if (this.state != 3) {
                    this.state = 1;
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.state = 2;
        Object current = this.next;
        // The look-ahead slot is cleared so the iterator keeps no reference to an element already
        // returned.
        this.next = null;
        return current;
    }

    public FilteredIterator(Iterator unfiltered, jk predicate) {
        this();
        this.mode = 0;
        this.source = unfiltered;
        this.predicate = predicate;
    }

    public FilteredIterator() {
    }
}
