/*
 * Collects elements through the inherited add, then builds an immutable list from the first size
 * entries of the contents array and marks that array as shared.
 */
package unnamed;

public final class ArrayCollectionBuilder extends ObjectArrayBuilder {
    @Override
    public final Builder add2(Object element) {
        add(element);
        return this;
    }

    public final ImmutableCollection build() {
        int i = this.size;
        this.sharedArray = true;
        return ImmutableList.createFromArray(this.contents, i);
    }

    public ArrayCollectionBuilder(int initialCapacity) {
        super(initialCapacity);
    }
}
