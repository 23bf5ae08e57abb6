/*
 * Builds immutable sets from arrays using an open-addressing hash table and picks a representation
 * by the number of distinct elements. That is the shared EMPTY instance, a SingletonSet, or an
 * ImmutableArrayList holding the elements, the table, its mask and the summed hash. copyOf reuses
 * an existing instance where allowed and otherwise builds from toArray.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;

public abstract class ImmutableHashSet extends ImmutableCollectionBase implements Set {
    public static final int emptyHash = 0;
    /**
     * Built lazily by asImmutableList. It is transient, so Java serialization skips it.
     */
    public transient ImmutableList cachedAsList;

    /**
     * Returns a power of two large enough that 70% of it still holds the count. Example: 3 gives
     * max(3,2)=3, then highestOneBit(2)<<1=4; 4*0.7=2.8 is below 3, so the result doubles to 8.
     * Large counts return 1073741824, and counts at or above that value fail checkArgument.
     */
    public static int chooseTableSize(int objectCount) {
        int tableSize = Math.max(objectCount, 2);
        boolean valid = true;
        if (tableSize >= 751619276) {
            if (tableSize >= 1073741824) {
                valid = false;
            }
            AppUtils.checkArgument(valid, "collection too large");
            return 1073741824;
        }
        int tableSize2 = Integer.highestOneBit(tableSize - 1) << 1;
        while (tableSize2 * 0.7d < tableSize) {
            tableSize2 <<= 1;
        }
        return tableSize2;
    }

    /**
     * Works on elements in place: distinct values are compacted to the front and the rest set to
     * null, so the caller's array is changed.
     */
    public static ImmutableHashSet fromArray(Object[] elements, int n) {
        if (n != 0) {
            if (n != 1) {
                int tableSize = chooseTableSize(n);
                Object[] hashTable = new Object[tableSize];
                int i2 = tableSize - 1;
                int hashCode = 0;
                int uniques = 0;
                for (int j = 0; j < n; j++) {
                    Object element = elements[j];
                    // A null element fails with its index in the message.
                    if (element == null) {
                        throw new NullPointerException(Strings.withPrefix(j, "at index "));
                    }
                    int hash = element.hashCode();
                    // Probes linearly from the smeared hash, masked to the table size. An equal
                    // element already in the table marks this one as a duplicate, which is
                    // skipped.
                    for (int i3 = RuntimeChecks.smearHash(hash); true; i3++) {
                        int index = i3 & i2;
                        Object hashTableElement = hashTable[index];
                        if (hashTableElement == null) {
                            elements[uniques] = element;
                            hashTable[index] = element;
                            // The sum of the distinct hashes, matching the Set.hashCode
                            // definition. It is stored so that equals can compare quickly.
                            hashCode += hash;
                            uniques++;
                            break;
                        }
                        if (hashTableElement.equals(element)) {
                            break;
                        }
                    }
                }
                Arrays.fill(elements, uniques, n, (Object) null);
                if (uniques == 1) {
                    Object first = elements[0];
                    Objects.requireNonNull(first);
                    return new SingletonSet(first);
                }
                // Heavy duplication shrinks the table: if the distinct count needs less than half
                // this table, it rebuilds from the compacted prefix.
                if (chooseTableSize(uniques) < tableSize / 2) {
                    return fromArray(elements, uniques);
                }
                int expectedElements = elements.length;
                int shrinkThreshold = (expectedElements >> 1) + (expectedElements >> 2);
                // Trims the element array when the distinct values fill less than three quarters
                // of its length.
                Object[] elements2 = uniques < shrinkThreshold ? Arrays.copyOf(elements, uniques) : elements;
                return new ImmutableArrayList(hashCode, i2, uniques, elements2, hashTable);
            }
            Object only = elements[0];
            Objects.requireNonNull(only);
            return new SingletonSet(only);
        }
        return ImmutableArrayList.EMPTY;
    }

    public static ImmutableHashSet copyOf(Collection receiver) {
        if (receiver instanceof ImmutableHashSet) {
            ImmutableHashSet set = (ImmutableHashSet) receiver;
            // Sorted sets and partial views are copied rather than reused.
            if (!(receiver instanceof SortedSet) && !set.isPartialView()) {
                return set;
            }
        }
        Object[] array = receiver.toArray();
        return ImmutableHashSet.fromArray(array, array.length);
    }

    @Override // unnamed.ImmutableCollectionBase
    public ImmutableList asImmutableList() {
        ImmutableList immutableList = this.cachedAsList;
        if (immutableList == null) {
            immutableList = createAsList();
            this.cachedAsList = immutableList;
        }
        return immutableList;
    }

    @Override // java.util.Set
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof ImmutableHashSet) {
            ImmutableHashSet that = (ImmutableHashSet) other;
            // Two ImmutableArrayList sets whose stored hash codes differ are unequal without
            // comparing their elements.
            if ((this instanceof ImmutableArrayList) && (that instanceof ImmutableArrayList) && ((ImmutableArrayList) this).hashCodeValue != that.hashCode()) {
                return false;
            }
        }
        return AppUtils.setEquals(this, other);
    }

    @Override // java.util.Set
    public int hashCode() {
        return AppUtils.setHashCode(this);
    }

    public ImmutableList createAsList() {
        Object[] elements = toArray(ImmutableCollectionBase.EMPTY_ARRAY);
        return ImmutableList.createFromArray(elements, elements.length);
    }
}
