/*
 * List view that maps each element of a backing list through a function as it is iterated. Size,
 * emptiness and range removal go straight to the backing list. Nothing is copied, so changes to
 * the backing list show through this view.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractSequentialList;
import java.util.List;
import java.util.ListIterator;

public final class TransformedList<T, R> extends AbstractSequentialList<R> implements Serializable {
    public final List<T> delegate;
    public final ObjectFunction<? super T, ? extends R> transformer;

    public TransformedList(List<T> list, ObjectFunction<? super T, ? extends R> function) {
        // Throws NullPointerException on a null backing list.
        list.getClass();
        this.delegate = list;
        this.transformer = function;
    }

    @Override
    public final boolean isEmpty() {
        return this.delegate.isEmpty();
    }

    @Override
    public final ListIterator<R> listIterator(int i) {
        // Opens the backing iterator at the same index, so positions match one-to-one.
        // TransformingListIterator applies the mapping.
        return new TransformingListIterator(this, this.delegate.listIterator(i), 1);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        List<T> list = this.delegate;
        // Removes the elements from the backing list through its sublist view.
        list.subList(fromIndex, toIndex).clear();
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }
}
