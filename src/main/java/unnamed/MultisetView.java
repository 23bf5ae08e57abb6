/*
 * Presents a multiset source as an immutable set in one of two shapes chosen by kind. Membership,
 * size and hashCode each branch on kind and read the source, cast to vm where needed, while
 * iteration and copying go through asImmutableList, whose list is a WrappedList around this view.
 */
package unnamed;

// kind 0 is a view of the entries with their counts, any other kind a view of the distinct elements
public final class MultisetView extends ImmutableHashSet {
    public final int kind;
    public final vb source;

    public MultisetView(vb multiset,
                        int kind) {
        super();
        this.kind = kind;
        this.source = multiset;
    }

    @Override
    public final int copyElements(Object[] objectDestination,
                                  int offset) {
        // Copying uses the list view, so the set and its list give elements in the same order.
        return asImmutableList().b(objectDestination, offset);
    }

    @Override
    public final boolean contains(Object obj) {
        boolean result;
        switch (this.kind) {
            case 0:
                // An entry counts as contained only with a positive count equal to what the
                // source's e.b gives for its element; a count of 0 or any other count is rejected.
                if (obj instanceof CountEntry &&
                ((CountEntry)obj).getCount() > 0) {
                    Object element = ((CountEntry)obj).element;
                    if (((vm)this.source)
                                .e.b(element) == ((CountEntry)obj).getCount()) {
                        result = true;
                        break;
                    }
                }

                result = false;
                break;
            default:
                result = ((vm)this.source).contains(obj);
        }

        return result;
    }

    @Override
    public final boolean isPartialView() {
        switch (this.kind) {
            case 0:
                // The entry view reports itself complete; the element view reports itself partial.
                return false;
            default:
                return true;
        }
    }

    @Override
    public final BaseIterator unmodifiableIterator() {
        return asImmutableList().listIterator(0);
    }

    @Override
    public int hashCode() {
        int result;
        switch (this.kind) {
            case 0:
                // The entry view hashes like its source; the element view uses the set's own hash.
                result = this.source.hashCode();
                break;
            default:
                result = super.hashCode();
        }

        return result;
    }

    @Override
    public final jb createAsList() {
        return new WrappedList(this);
    }

    @Override
    public final int size() {
        int result;
        switch (this.kind) {
            case 0:
                // kind 0 takes its size from source.h(), other kinds from the source's e.c.
                result = this.source.h().size();
                break;
            default:
                result = ((vm)this.source).e.c;
        }

        return result;
    }

}
