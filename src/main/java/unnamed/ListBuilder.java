/*
 * Builder that counts how many times each element is added, storing element and count pairs in an
 * ArrayHolder. add inserts a single occurrence.
 */
package unnamed;

import java.util.Objects;

public final class ListBuilder extends Builder {
    public ArrayHolder items;
    public boolean copyOnWrite;

    @Override
    public final Builder add(Object element) {
        insert(1, element);
        return this;
    }

    /**
     * items must already be set, or requireNonNull throws. A count of zero returns at once and
     * leaves copyOnWrite unchanged. While copyOnWrite is set, the pairs are first copied one by
     * one into a new holder, so the previous holder is not changed.
     */
    public final void insert(int occurrences, Object element) {
        ArrayHolder arrayHolder;
        Objects.requireNonNull(this.items);
        if (occurrences == 0) return;
        if (this.copyOnWrite) {
            ArrayHolder previous = this.items;
            arrayHolder = new ArrayHolder();
            arrayHolder.ensureCapacity(previous.size);
            int index = previous.size == 0 ? -1 : 0;
            while (index != -1) {
                AppUtils.checkElementIndex(index, previous.size);
                Object key = previous.slots[index];
                AppUtils.checkElementIndex(index, previous.size);
                arrayHolder.put(previous.counts[index], key);
                index++;
                if (index >= previous.size) {
                    index = -1;
                }
            }
            this.items = arrayHolder;
        }
        this.copyOnWrite = false;
        // getClass throws NullPointerException for a null element before anything is stored.
        element.getClass();
        arrayHolder = this.items;
        // The new count is the current count plus occurrences. For example, an element already
        // counted 2 and added with 3 is stored with 5.
        arrayHolder.put(arrayHolder.count(element) + occurrences, element);
    }
}
