package unnamed;

// Iterates the values of every group in the table's map, one group after another.
public final class NestedIterator extends ReadOnlyIterator {
    public final ReadOnlyIterator entries;
    public ReadOnlyIterator current;

    public NestedIterator(Table table) {
        this.entries = ((IndexedCollection) table.map.values()).listIterator(0);
        // Starts empty so the first next() pulls in the first group. next() only moves to a new
        // group once the current one is exhausted.
        this.current = EmptyIterators.EMPTY;
    }

    @Override
    public final boolean hasNext() {
        return this.current.hasNext() || this.entries.hasNext();
    }

    @Override
    public final Object next() {
        if (!this.current.hasNext()) {
            this.current = ((ValueCollection) this.entries.next()).valueIterator();
        }
        return this.current.next();
    }
}
