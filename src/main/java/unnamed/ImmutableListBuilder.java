/*
 * Collects non-null elements into the inherited array buffer and builds an immutable set from
 * them. build returns the shared empty constant for zero elements, a SingletonSet for one, and a
 * set made from the array otherwise.
 */
package unnamed;

import java.util.Objects;

public final class ImmutableListBuilder extends ObjectArrayBuilder {
    public ImmutableListBuilder(int capacity) {
        super(capacity);
    }

    @Override
    public final CollectionBuilder add(Object element) {
        addNonNull(element);
        return this;
    }

    public final void addNonNull(Object element) {
        // getClass throws NullPointerException on a null element before it reaches the buffer.
        element.getClass();
        addElement(element);
    }

    public final ImmutableHashSet build() {
        int count = this.size;
        if (count != 0) {
            Object[] contents = this.contents;
            if (count != 1) {
                ImmutableHashSet set = ImmutableHashSet.fromArray(contents, count);
                // size takes the built set's size, and sharedArray is set once contents has been
                // handed to fromArray.
                this.size = set.size();
                this.sharedArray = true;
                return set;
            } else {
                Object single = contents[0];
                Objects.requireNonNull(single);
                return new SingletonSet(single);
            }
        } else {
            return ImmutableArrayList.EMPTY3;
        }
    }
}
