/*
 * Exposes a ListSource as an IterableSource. Each call to iterator() returns a new
 * ReadOnlyIterator over this adapter.
 */
package unnamed;

import java.util.Iterator;

public final class IterableAdapter2 implements IterableSource {
    public final ListSource source;

    public IterableAdapter2(ListSource source) {
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        return new ReadOnlyIterator(this);
    }
}
