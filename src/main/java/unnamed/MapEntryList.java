/*
 * Presents the entries of an ImmutableEntrySet as a list. Entry i is read from the slots 2i (key)
 * and 2i+1 (value) of its flat array, and each get builds a new immutable entry.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Objects;

public final class MapEntryList extends BaseImmutableList {
    public final ImmutableEntrySet map;

    public MapEntryList(ImmutableEntrySet map) {
        this.map = map;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Object get(int index) {
        // Rejects any index outside 0 to map.size - 1 before touching the array.
        AppUtils.checkElementIndex(index, map.size);
        // keys and values alternate in one array
        Object[] entries = map.entries;
        int offset = index * 2;
        Object key = entries[offset];
        // A null key or value in a slot throws NullPointerException rather than producing an
        // entry.
        Objects.requireNonNull(key);
        Object value = entries[offset + 1];
        Objects.requireNonNull(value);
        return new AbstractMap.SimpleImmutableEntry<>(key, value);
    }

    @Override
    public final int size() {
        return map.size;
    }
}
