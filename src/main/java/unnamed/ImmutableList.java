/*
 * Base for the immutable lists: all index, search, equality, hash and iterator logic is built on
 * size() and get(i), and every mutator throws UnsupportedOperationException. Static factories
 * check elements with AppUtils.checkElements and wrap arrays through createFromArray. That method
 * turns any zero length into the shared ImmutableCollection.EMPTY. copyOf reuses an existing
 * immutable list unless it is a partial view, and subList hands back this, EMPTY, or a SubList
 * view.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * An immutable, random-access list.
 */
public abstract class ImmutableList extends ImmutableCollectionBase implements List, RandomAccess {
    /**
     * Shared by every empty list, so listIterator on an empty list allocates nothing.
     */
    public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(0, ImmutableCollection.EMPTY);

    /**
     * Only the first i slots of objArr form the list. Example: a length-8 array with i = 3 gives a
     * three-element list.
     */
    public static ImmutableCollection createFromArray(Object[] objArr, int i) {
        if (i == 0) {
            return ImmutableCollection.EMPTY;
        }
        return new ImmutableCollection(objArr, i);
    }

    @Override
    public final ImmutableList asImmutableList() {
        return this;
    }

    @Override
    public final void add(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fills objArr from offset i and returns the next free offset. Example: size 3 and i = 2 fill
     * slots 2 to 4 and return 5.
     */
    @Override
    public int copyElements(Object[] objArr, int i) {
        int size = size();
        for (int i2 = 0; i2 < size; i2++) {
            objArr[i + i2] = get(i2);
        }
        return i + size;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) >= 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof List) {
            List list = (List) obj;
            int size = size();
            // Lists of different size are unequal before any element is compared.
            if (size != list.size()) {
                return false;
            }
            // A random-access list is compared by index, and any other list by iterating both in
            // step.
            if (list instanceof RandomAccess) {
                for (int i = 0; i < size; i++) {
                    if (!AppUtils.equal(get(i), list.get(i))) {
                        return false;
                    }
                }
                return true;
            }
            Iterator it = iterator();
            Iterator it2 = list.iterator();
            while (it.hasNext()) {
                if (!it2.hasNext() || !AppUtils.equal(it.next(), it2.next())) {
                    return false;
                }
            }
            // Equal only when the other iterator is exhausted as well.
            if (!it2.hasNext()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final BaseIterator unmodifiableIterator() {
        return listIterator(0);
    }

    @Override
    public final int hashCode() {
        // Follows the java.util.List hash formula, starting from 1 and taking h*31 plus each
        // element's hash. Example: a one-element list [x] gives 31 + x.hashCode().
        int size = size();
        int i = 1;
        for (int i2 = 0; i2 < size; i2++) {
            i = ~~((i * 31) + get(i2).hashCode());
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        // null is never found, so both searches return -1 without scanning.
        if (obj == null) {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++) {
            if (obj.equals(get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj == null) {
            return -1;
        }
        for (int size = size() - 1; size >= 0; size--) {
            if (obj.equals(get(size))) {
                return size;
            }
        }
        return -1;
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableListIterator listIterator(int i) {
        // The start index is checked against size() by AppUtils.checkRangeIndexes before any
        // iterator is made.
        AppUtils.checkRangeIndexes(i, i, size());
        if (isEmpty()) {
            return EMPTY_ITERATOR;
        }
        return new ImmutableListIterator(i, this);
    }

    @Override
    public ImmutableList subList(int i, int i2) {
        // Example: on a size-5 list, subList(1, 3) gives a length-2 SubList view from offset 1.
        // subList(0, 5) returns this, and subList(2, 2) returns EMPTY.
        AppUtils.checkRangeIndexes(i, i2, size());
        int i3 = i2 - i;
        if (i3 == size()) {
            return this;
        }
        if (i3 == 0) {
            return ImmutableCollection.EMPTY;
        }
        return new SubList(this, i, i3);
    }

    @Override
    public final Object remove(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int i, Object obj) {
        throw new UnsupportedOperationException();
    }

    public static ArrayCollectionBuilder builder() {
        // Default starting capacity is 4.
        return new ArrayCollectionBuilder(4);
    }

    public static ArrayCollectionBuilder builderWithExpectedSize(int i) {
        Intrinsics.requireNonNegative(i, "expectedSize");
        return new ArrayCollectionBuilder(i);
    }

    public static ImmutableList copyOf(Collection collection) {
        if (collection instanceof ImmutableCollectionBase) {
            ImmutableList asImmutableList = ((ImmutableCollectionBase) collection).asImmutableList();
            // A partial view, such as a sublist, is copied into its own array instead of being
            // shared.
            if (!asImmutableList.isPartialView()) {
                return asImmutableList;
            }
            Object[] array = asImmutableList.toArray(ImmutableCollectionBase.EMPTY_ARRAY);
            return createFromArray(array, array.length);
        }
        // Other collections are snapshotted with toArray, so later changes to the source do not
        // show in the result.
        Object[] array2 = collection.toArray();
        AppUtils.checkElements(array2, array2.length);
        return createFromArray(array2, array2.length);
    }

    public static ImmutableCollection sortedCopyOf(Comparator comparator, List list) {
        comparator.getClass();
        if (list == null) {
            Iterator it = list.iterator();
            ArrayList arrayList = new ArrayList();
            it.getClass();
            while (it.hasNext()) {
                arrayList.add(it.next());
            }
            list = arrayList;
        }
        Object[] array = list.toArray();
        AppUtils.checkElements(array, array.length);
        // Arrays.sort on objects is stable, so elements the comparator ties keep their order from
        // the input list.
        Arrays.sort(array, comparator);
        return createFromArray(array, array.length);
    }

    public static ImmutableCollection of(Long l, Long l2, Long l3, Long l4, Long l5) {
        Object[] objArr = {l, l2, l3, l4, l5};
        AppUtils.checkElements(objArr, 5);
        return createFromArray(objArr, 5);
    }

    public static ImmutableCollection of(Object obj) {
        Object[] objArr = {obj};
        AppUtils.checkElements(objArr, 1);
        return createFromArray(objArr, 1);
    }

    public static ImmutableCollection of(Object obj, Object obj2) {
        Object[] objArr = {obj, obj2};
        AppUtils.checkElements(objArr, 2);
        return createFromArray(objArr, 2);
    }

    public static ImmutableCollection of(Object[] objArr) {
        if (objArr.length == 0) {
            return ImmutableCollection.EMPTY;
        }
        // The clone keeps the list independent of later writes to the caller's array.
        Object[] objArr2 = (Object[]) objArr.clone();
        AppUtils.checkElements(objArr2, objArr2.length);
        return createFromArray(objArr2, objArr2.length);
    }
}
