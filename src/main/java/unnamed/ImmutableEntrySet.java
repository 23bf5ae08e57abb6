/*
 * Presents the key/value pairs of an ImmutableMap as a read-only set. Membership is answered by
 * looking the key up in that map. Iteration and bulk copying go through the list view that
 * createAsList builds as an EntryList over this set. The size is taken from the constructor and
 * never recomputed.
 */
package unnamed;

import java.util.Map;

public final class ImmutableEntrySet extends ImmutableHashSet {
    public final transient ImmutableMap map;
    public final transient Object[] entries;
    public final transient int size;

    public ImmutableEntrySet(ImmutableMap immutableMap, Object[] entries, int size) {
        this.map = immutableMap;
        this.entries = entries;
        this.size = size;
    }

    @Override
    public final int copyElements(Object[] array, int offset) {
        return asImmutableList().copyElements(array, offset);
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            Object key = entry.getKey();
            Object value = entry.getValue();
            // A pair whose value is null is never reported as contained, even if the map lookup
            // would also yield null; any key with an unequal value also gives false.
            return value != null && value.equals(this.map.get(key));
        }
        return false;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final BaseIterator unmodifiableIterator() {
        // Iteration starts at index 0 of the list view, so entries come out in that list's order.
        return asImmutableList().listIterator(0);
    }

    @Override
    public final ImmutableList createAsList() {
        return new EntryList(this);
    }

    @Override
    public final int size() {
        return this.size;
    }
}
