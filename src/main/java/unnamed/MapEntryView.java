/*
 * Exposes one slot of a CategoryCounts map as a Map.Entry by reading the slot at index in its
 * parallel keys and values arrays. The map's modCount is recorded at creation, and every key or
 * value access checks it, so any later change to that count makes this entry throw
 * ConcurrentModificationException instead of returning another slot's data.
 */
package unnamed;

import java.util.ConcurrentModificationException;
import java.util.Map;

public final class MapEntryView implements Map.Entry {
    public final CategoryCounts map;
    public final int index;
    public final int expectedModCount;

    public MapEntryView(CategoryCounts map, int index) {
        this.map = map;
        this.index = index;
        this.expectedModCount = map.modCount;
    }

    public final void checkForComodification() {
        if (this.map.modCount != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof Map.Entry)) {
            return false;
        }
        Map.Entry e = (Map.Entry) other;
        // Any Map.Entry implementation can compare equal if its key and value match, following the
        // Map.Entry contract.
        return jc.b(e.getKey(), this.getKey()) && jc.b(e.getValue(), this.getValue());
    }

    @Override
    public final Object getKey() {
        this.checkForComodification();
        return this.map.keys[this.index];
    }

    @Override
    public final Object getValue() {
        this.checkForComodification();
        Object[] b = this.map.values;
        return b[this.index];
    }

    @Override
    public final int hashCode() {
        // The result follows the Map.Entry rule of key hash XOR value hash, with null counting as
        // 0. For example, key "a" with a null value hashes to "a".hashCode().
        Object key = this.getKey();
        int hashCode = 0;
        int keyHash = key != null ? key.hashCode() : 0;
        Object value = this.getValue();
        if (value != null) {
            hashCode = value.hashCode();
        }
        return keyHash ^ hashCode;
    }

    @Override
    public final Object setValue(Object newValue) {
        this.checkForComodification();
        this.map.ensureMutable();
        Object[] values = this.map.values;
        // Values are allocated lazily. The first write creates an array matching keys.length, so
        // every key slot has a value slot.
        if (values == null) {
            int length = this.map.keys.length;
            if (length >= 0) {
                values = new Object[length];
                this.map.values = values;
            } else {
                Assertions.throwIllegalArgumentMessage("capacity must be non-negative.");
                return null;
            }
        }
        int index = this.index;
        Object oldValue = values[index];
        values[index] = newValue;
        // The previous value is returned, which is null for a slot in a freshly allocated array.
        return oldValue;
    }

    @Override
    public final String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
