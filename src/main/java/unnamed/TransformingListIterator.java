package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

// List iterator that maps each element through the owning list's function; add and set are unsupported.
public final class TransformingListIterator extends zp implements ListIterator {
    public final int mode;
    public final AbstractList owner;

    public TransformingListIterator(AbstractList owner, ListIterator iterator, int mode) {
        super(iterator);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    /**
     * Mode 0 requires a TransformingList owner and any other mode a TransformedList owner, or the
     * cast throws ClassCastException.
     */
    @Override
    public final Object a(Object from) {
        switch (this.mode) {
            case 0:
                return ((TransformingList) this.owner).function.apply(from);
            default:
                return ((TransformedList) this.owner).transformer.apply(from);
        }
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) this.a).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) this.a).nextIndex();
    }

    /**
     * The index methods pass through unchanged because mapping keeps positions one-to-one.
     */
    @Override
    public final Object previous() {
        ListIterator delegate = (ListIterator) this.a;
        // Elements are mapped in both directions, not only by next.
        Object previous = delegate.previous();
        return this.a(previous);
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) this.a).previousIndex();
    }

    @Override
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
