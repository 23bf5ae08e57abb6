/*
 * Provides a read-only view of the parent list's range from offset to toIndex, without copying.
 * get shifts each index by the offset. subList builds its result on the original parent, so nested
 * views never chain through one another.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends AbstractList2 implements RandomAccess {
    public final AbstractList2 parent;
    public final int offset;
    public final int size;

    public SubList(AbstractList2 parent, int offset, int toIndex) {
        this.parent = parent;
        this.offset = offset;
        // The range is checked against the parent's size before the view's size is computed from
        // it.
        Checks.checkRange(offset, toIndex, parent.getSize());
        this.size = toIndex - offset;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        int size = this.size;
        // The index is checked against this view's size, not the parent's, so reads cannot go past
        // the view's end.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(Strings.rangeMessage(index, size, "index: ", ", size: "));
        }
        return this.parent.get(this.offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        Checks.checkRange(fromIndex, toIndex, this.size);
        int i = this.offset;
        // Offsets add up: a view at offset 2 asked for subList(1, 3) becomes a view of parent
        // indices 3 to 5.
        return new SubList(this.parent, fromIndex + i, toIndex + i);
    }
}
