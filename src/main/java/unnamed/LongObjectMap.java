package unnamed;

/**
 * Sorted long keys with object values in two parallel arrays (androidx LongSparseArray), as
 * MatchResult's view-info role fills them in place. Removed values are marked DELETED and
 * squeezed out later by compact().
 */
public final class LongObjectMap {
    public static final Object DELETED = new Object();
    public long[] keys;
    public Object[] values;
    public int size;
    public boolean needsGc;

    // Moves the live entries to the front, keeping their order.
    public void compact() {
        int live = 0;
        for (int i = 0; i < this.size; i++) {
            Object value = this.values[i];
            if (value != DELETED) {
                if (i != live) {
                    this.keys[live] = this.keys[i];
                    this.values[live] = value;
                    this.values[i] = null;
                }
                live++;
            }
        }
        this.needsGc = false;
        this.size = live;
    }
}
