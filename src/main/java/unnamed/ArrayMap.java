package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The key store behind MapKeySet (kotlin's MapBuilder as a set): keys in insertion order, each
 * with a fixed slot index, looked up through a hash map. Removal leaves an empty slot, so the
 * indexes of the other keys stay valid. EMPTY is read-only.
 */
public final class ArrayMap implements Serializable {
    public static final ArrayMap EMPTY = new ArrayMap(true);
    private static final Object REMOVED = new Object();

    private final ArrayList<Object> slots = new ArrayList<>();
    private final HashMap<Object, Integer> indexes = new HashMap<>();
    private final boolean readOnly;
    private int modCount;
    // Number of keys held.
    public int length;

    public ArrayMap() {
        this(false);
    }

    private ArrayMap(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isEmpty() {
        return this.length == 0;
    }

    public boolean containsKey(Object key) {
        return this.indexes.containsKey(key);
    }

    public void checkIsMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    // The slot of a new key; for a key already held, -(its slot) - 1.
    public int addKey(Object key) {
        checkIsMutable();
        Integer index = this.indexes.get(key);
        if (index != null) {
            return -index - 1;
        }
        this.slots.add(key);
        int slot = this.slots.size() - 1;
        this.indexes.put(key, slot);
        this.length++;
        this.modCount++;
        return slot;
    }

    // The slot of the key, or -1.
    public int findKeyIndex(Object key) {
        Integer index = this.indexes.get(key);
        return index == null ? -1 : index;
    }

    public void removeEntryAt(int index) {
        checkIsMutable();
        Object key = this.slots.get(index);
        this.indexes.remove(key);
        this.slots.set(index, REMOVED);
        this.length--;
        this.modCount++;
    }

    public void clear() {
        checkIsMutable();
        this.slots.clear();
        this.indexes.clear();
        this.length = 0;
        this.modCount++;
    }

    // The keys in insertion order; remove() drops the last key returned.
    public Iterator keyIterator() {
        return new Iterator() {
            private int next = advance(0);
            private int last = -1;
            private int expected = ArrayMap.this.modCount;

            private int advance(int from) {
                while (from < ArrayMap.this.slots.size() && ArrayMap.this.slots.get(from) == REMOVED) {
                    from++;
                }
                return from;
            }

            @Override
            public boolean hasNext() {
                return this.next < ArrayMap.this.slots.size();
            }

            @Override
            public Object next() {
                if (ArrayMap.this.modCount != this.expected) {
                    throw new ConcurrentModificationException();
                }
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                this.last = this.next;
                this.next = advance(this.next + 1);
                return ArrayMap.this.slots.get(this.last);
            }

            @Override
            public void remove() {
                if (this.last < 0) {
                    throw new IllegalStateException();
                }
                removeEntryAt(this.last);
                this.last = -1;
                this.expected = ArrayMap.this.modCount;
            }
        };
    }
}
