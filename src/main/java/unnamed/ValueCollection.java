/*
 * Read-only view over all values of a Table, flattened from the per-row collections in backingMap.
 */
package unnamed;

public final class ValueCollection extends ImmutableCollectionBase {
    public final transient Table map;

    public ValueCollection(Table table) {
        this.map = table;
    }

    @Override
    public final int copyElements(Object[] array, int offset) {
        // Each row collection appends its elements at the running offset. For example, rows of
        // sizes 2 and 3 copied from offset 0 return 5, the next free slot.
        ReadOnlyListIterator listIterator = ((ImmutableList) this.map.backingMap.values()).listIterator(0);
        while (listIterator.hasNext()) {
            offset = ((ImmutableCollectionBase) listIterator.next()).copyElements(array, offset);
        }
        return offset;
    }

    @Override
    public final boolean contains(Object obj) {
        return this.map.containsValue(obj);
    }

    @Override
    public final BaseIterator unmodifiableIterator() {
        Table table = this.map;
        table.getClass();
        return new NestedIterator(table);
    }

    @Override
    public final int size() {
        return this.map.totalSize;
    }
}
