/*
 * Walks one column of a Table2 row by row and supports removing the row last returned.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class TableIterator implements Iterator {
    public final int column;
    public int cursor;
    public boolean canRemove = false;
    public int size;
    public final Table2 table;

    public TableIterator(Table2 table, int i) {
        this.table = table;
        this.column = i;
        // The size is taken once and only changed by this iterator's own remove, so rows added or
        // removed elsewhere during iteration go unnoticed.
        this.size = table.size();
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        Object valueAt = this.table.valueAt(this.cursor, this.column);
        this.cursor++;
        this.canRemove = true;
        return valueAt;
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (!this.canRemove) {
            // remove is allowed once per next; a second call, or a call before any next, goes to
            // throwIllegalState.
            Assertions.throwIllegalState();
            return;
        }
        // The cursor steps back to the removed row's index and the size drops by one. After
        // returning row 2 of 5 and removing it, the next call reads index 2 with 4 rows left.
        int i = this.cursor - 1;
        this.cursor = i;
        this.size--;
        this.canRemove = false;
        this.table.removeAt(i);
    }
}
