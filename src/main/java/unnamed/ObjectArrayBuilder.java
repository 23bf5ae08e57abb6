/*
 * Collects non-null objects into a growable array, with size counting the filled slots. Every
 * addition goes through ensureCapacity first. That method sizes the array with
 * Builder.expandedCapacity and also copies it whenever sharedArray is set, so the builder never
 * writes into an array marked as shared. Collections are reserved for in one step, and an
 * ImmutableCollectionBase copies its elements straight into the array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ObjectArrayBuilder extends Builder {
    public Object[] contents;
    public boolean sharedArray;
    public int size;

    public ObjectArrayBuilder(int capacity) {
        Intrinsics.checkNonNegative(capacity, "initialCapacity");
        this.contents = new Object[capacity];
        this.size = 0;
    }

    public final void add(Object x) {
        // Null elements are rejected before any capacity change, so a failed add leaves both the
        // array and size unchanged.
        x.getClass();
        ensureCapacity(1);
        this.contents[this.size++] = x;
    }

    public final void addAll(Iterable list) {
        if (!(list instanceof Collection)) {
            Iterator iterator = ((Iterable) list).iterator();
            while (iterator.hasNext()) {
                Object next = iterator.next();
                addElement(next);
            }
            return;
        }
        Collection<?> collection = (Collection) list;
        // Room for the whole collection is reserved once up front instead of growing element by
        // element.
        ensureCapacity(collection.size());
        if (collection instanceof ImmutableCollectionBase) {
            ImmutableCollectionBase immutableCollectionBase = (ImmutableCollectionBase) collection;
            // copyElements writes into contents starting at size and returns the new end index,
            // which becomes size. For example, 3 elements copied at size 5 give size 8.
            this.size = immutableCollectionBase.copyElements(this.contents, this.size);
            return;
        }
        Iterator iterator2 = ((Iterable) collection).iterator();
        while (iterator2.hasNext()) {
            Object next2 = iterator2.next();
            addElement(next2);
        }
    }

    // Grows the array when needed, and copies it even without growth while it is shared.
    public final void ensureCapacity(int minCapacity) {
        // The requested total is the filled count plus the extra elements. For example, 10 filled
        // plus 1 asks for at least 11.
        int newCapacity = Builder.expandedCapacity(this.contents.length, this.size + minCapacity);
        if (newCapacity > this.contents.length || this.sharedArray) {
            this.contents = Arrays.copyOf(this.contents, newCapacity);
            this.sharedArray = false;
        }
    }
}
