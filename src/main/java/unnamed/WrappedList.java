/*
 * List view over a MultisetView whose size and f() come straight from that source. get casts the
 * source's inner object to vm and reads its ArrayHolder after an index check. Source kind 0 yields
 * a CountEntry for the position, and any other kind yields the stored item itself.
 */
package unnamed;

public final class WrappedList extends jb {

    public final MultisetView source;

    public WrappedList(MultisetView multisetView) {
        this.source = multisetView;
    }

    @Override
    public final boolean f() {
        return this.source.f();
    }

    @Override
    public final Object get(int i) {
        switch (this.source.kind) {
            case 0:
                ArrayHolder counts = ((vm) this.source.source).e;
                AppUtils.checkElementIndex(i, counts.size);
                return new CountEntry(counts, i);
            default:
                ArrayHolder counts2 = ((vm) this.source.source).e;
                AppUtils.checkElementIndex(i, counts2.size);
                return counts2.items[i];
        }
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
