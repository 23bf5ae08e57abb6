/*
 * Concrete multiset over an ArrayHolder of per-element counts. Its size is the sum of all counts,
 * computed once at construction.
 */
package unnamed;

/**
 * {@link ImmutableMultiset} backed by a table of element counts.
 */
public final class RegularImmutableMultiset extends ImmutableMultiset {

    public static final RegularImmutableMultiset EMPTY;
    public final transient ArrayHolder counts;
    public final transient int totalCount;
    public transient MultisetView elementListCache;

    public RegularImmutableMultiset(ArrayHolder multiset) {
        this.counts = multiset;
        long sum = 0L;

        // The counts are summed in a long so the loop cannot overflow. saturatedToInt then turns
        // the sum into the int size.
        for (int i = 0; i < multiset.size; ++i) {
            AppUtils.checkElementIndex(i, multiset.size);
            sum += (long) multiset.values[i];
        }

        this.totalCount = CoreUtils.saturatedToInt(sum);
    }

    @Override
    public final boolean isPartialView() {
        throw null;
    }

    @Override
    public final ImmutableHashSet createElementSet() {
        MultisetView result;
        // The view with mode 1 is built on the first call and the same instance is returned
        // afterwards.
        if (this.elementListCache == null) {
            result = new MultisetView(this, 1);
            this.elementListCache = result;
        } else {
            result = this.elementListCache;
        }
        return result;
    }

    @Override
    public final int size() {
        return this.totalCount;
    }

    static {
        ArrayHolder holder = new ArrayHolder();
        holder.init(3);
        EMPTY = new RegularImmutableMultiset(holder);
    }
}
