/*
 * Iterable that builds a fresh iterator on each call, choosing its source by kind.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class IterableAdapter implements Iterable {

    public final int kind;
    public final Object source;

    public IterableAdapter(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    public final Iterator iterator() {
        switch (kind) {
            // Kind 0 reads the list inside a ListWrapper through ReadOnlyIterator; every other
            // kind passes the source to q7.
            case 0: return new ReadOnlyIterator(((List) ((ListWrapper) source).list).iterator());
            default: {
                r7 walker = (r7) source;
                return new q7(walker);
            }
        }
    }
}
