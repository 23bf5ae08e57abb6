/*
 * Walks the slots of a CategoryCounts from index 0 up to its size and skips every slot whose hash
 * is negative. At each live slot it yields a MapEntryView, the key or the value, depending on
 * kind. Every next() and remove() compares the map's modCount with the value captured here. A
 * change made outside this iterator therefore raises ConcurrentModificationException. remove()
 * deletes the slot last returned and captures modCount again, so iteration can go on after its own
 * removals.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the entries (kind 0), keys (kind 1) or values (other kinds) of a map. */
public final class HashIterator implements Iterator {
    public int index;
    public final int kind;
    public final CategoryCounts map;
    /**
     * Holds the slot returned by the latest next(). It is -1 before the first call and after a
     * removal, so a second remove() without next() is refused.
     */
    public int lastIndex;
    public int expectedModCount;

    public HashIterator(CategoryCounts map, int kind) {
        this.kind = kind;
        map.getClass();
        this.map = map;
        this.lastIndex = -1;
        this.expectedModCount = map.modCount;
        // Moves index onto the first live slot so that hasNext() only has to compare against size.
        // For example, with hashes {-1, 5}, index starts at 1.
        skipEmpty();
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException();
        }
    }

    public final void skipEmpty() {
        while (true) {
            int current = this.index;
            CategoryCounts map = this.map;
            int size = map.size;
            if (current < size && map.hashes[current] < 0) {
                this.index++;
            } else {
                return;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        // This check is enough because skipEmpty() runs after every advance, which leaves index
        // either on a live slot or exactly at size.
        return index < map.size;
    }

    @Override
    public final Object next() {
        int kind = this.kind;
        CategoryCounts map = this.map;
        switch (kind) {
            case 0:
                checkForComodification();
                int entryIndex = this.index;
                if (entryIndex >= map.size) {
                    throw new NoSuchElementException();
                }
                this.index = entryIndex + 1;
                // Remembers the slot for remove(). index has already moved past it.
                this.lastIndex = entryIndex;
                MapEntryView entry = new MapEntryView(map, entryIndex);
                skipEmpty();
                return entry;
            case 1:
                checkForComodification();
                int keyIndex = this.index;
                if (keyIndex >= map.size) {
                    throw new NoSuchElementException();
                }
                this.index = keyIndex + 1;
                this.lastIndex = keyIndex;
                Object key = map.keys[keyIndex];
                skipEmpty();
                return key;
            default:
                checkForComodification();
                int valueIndex = this.index;
                if (valueIndex >= map.size) {
                    throw new NoSuchElementException();
                }
                this.index = valueIndex + 1;
                this.lastIndex = valueIndex;
                Object[] values = map.values;
                values.getClass();
                // Reads through lastIndex, which was just set to valueIndex, so this is the same
                // slot that was bounds-checked above.
                Object value = values[this.lastIndex];
                skipEmpty();
                return value;
        }
    }

    @Override
    public final void remove() {
        checkForComodification();
        if (this.lastIndex != -1) {
            CategoryCounts map = this.map;
            map.ensureMutable();
            map.removeAt(this.lastIndex);
            this.lastIndex = -1;
            // Capturing modCount again after removeAt keeps any count change it made from being
            // flagged by this iterator's next check.
            this.expectedModCount = map.modCount;
            return;
        }
        Assertions.throwIllegalStateMessage("Call next() before removing element from the iterator.");
    }
}
