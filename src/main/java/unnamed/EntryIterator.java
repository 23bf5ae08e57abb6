/*
 * Flattens a Table, whose map holds a collection per key, into one sequence of key-value entries.
 * It walks one key's collection to the end before taking the next map entry, and pairs each value
 * with that key.
 */
package unnamed;

import java.util.Map;
import java.util.Objects;

public final class EntryIterator extends BaseIterator {
    public final BaseIterator entries;
    public Object currentKey;
    public BaseIterator currentIterator;

    public EntryIterator(Table multimap) {
        this.entries = multimap.map.entrySet().unmodifiableIterator();
        this.currentKey = null;
        // Starting on the empty list makes the first next call pull the first map entry.
        this.currentIterator = ArrayBackedList.EMPTY;
    }

    @Override
    public final boolean hasNext() {
        return this.currentIterator.hasNext() || this.entries.hasNext();
    }

    @Override
    public final Object next() {
        // Advances to the next key only once the current key's values are used up.
        if (!this.currentIterator.hasNext()) {
            Map.Entry entry = (Map.Entry) this.entries.next();
            this.currentKey = entry.getKey();
            this.currentIterator = ((ImmutableCollectionBase) entry.getValue()).unmodifiableIterator();
        }
        // currentKey is set by the time a value is read, since a value only comes from an iterator
        // opened for a key.
        Object k = Objects.requireNonNull(this.currentKey);
        return new ImmutableEntry(k, this.currentIterator.next());
    }
}
