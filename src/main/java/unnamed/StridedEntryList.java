/*
 * Read-only list view over every second slot of a shared array starting at offset, so element i is
 * array[offset + 2*i]. For example, offset 1 reads indices 1, 3 and 5.
 */
package unnamed;

import java.util.Objects;

public final class StridedEntryList extends ImmutableList {
    public final transient Object[] array;
    public final transient int offset;
    public final transient int size;

    public StridedEntryList(Object[] array, int offset, int size) {
        this.array = array;
        this.offset = offset;
        this.size = size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final boolean isPartialView() {
        // Reports itself as a partial view, since it reads only part of an array it does not own.
        return true;
    }

    @Override
    public final Object get(int index) {
        AppUtils.checkElementIndex(index, this.size);
        Object obj = this.array[(index << 1) + this.offset];
        // A null in a selected slot throws instead of being returned.
        Objects.requireNonNull(obj);
        return obj;
    }
}
