/*
 * Walks a KeyedMultimap's map from keys to collections as one flat sequence, yielding each value
 * in turn or, in any non-zero mode, an eb pair of key and value. next moves to the following map
 * entry whenever the current collection's iterator is spent. remove deletes through that inner
 * iterator, drops the map entry once its collection becomes empty and lowers the multimap's
 * totalSize.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

public final class FlatMapIterator implements Iterator {

    // 0 yields the values; any other mode yields key/value entries.
    public final int mode;
    public final KeyedMultimap outer;
    public final Iterator entries;
    public Collection currentValues;
    public Object currentKey = null;
    public Iterator currentIterator = pc.INSTANCE;

    public FlatMapIterator(KeyedMultimap keyedMultimap, int mode) {
        this.mode = mode;
        this.outer = keyedMultimap;
        this.entries = keyedMultimap.map.entrySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        // Relies on every stored collection being non-empty, which remove keeps true by dropping
        // entries that empty out.
        return this.entries.hasNext() || this.currentIterator.hasNext();
    }

    @Override
    public final Object next() {
        if (!this.currentIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entries.next();
            this.currentKey = entry.getKey();
            Collection collection = (Collection) entry.getValue();
            this.currentValues = collection;
            this.currentIterator = collection.iterator();
        }
        Object obj = this.currentKey;
        Object next = this.currentIterator.next();
        switch (this.mode) {
            case 0:
                break;
            default:
                next = new eb(obj, next);
                break;
        }
        return next;
    }

    @Override
    public final void remove() {
        KeyedMultimap keyedMultimap = this.outer;
        this.currentIterator.remove();
        Collection collection = this.currentValues;
        // currentValues is set only inside next, so remove needs a prior call to next.
        Objects.requireNonNull(collection);
        if (collection.isEmpty()) {
            this.entries.remove();
        }
        // Keeps the multimap's overall count in step with the single value just removed.
        keyedMultimap.totalSize--;
    }
}
