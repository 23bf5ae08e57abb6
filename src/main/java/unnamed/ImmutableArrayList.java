/*
 * Immutable hash set that keeps its elements in order in a plain array, plus a separate
 * open-addressing hash table used only for membership tests. Size, iteration, copying and list
 * views all read the first length slots of the array, while contains probes the table. The hash
 * code is passed in precomputed, so whoever builds an instance must supply an array, table, mask
 * and hash that agree with one another.
 */
package unnamed;

public final class ImmutableArrayList extends ImmutableHashSet {
    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * Shared empty instance; its zero-length table makes contains return false without probing.
     */
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
    public final transient Object[] elements;
    public final transient int hashCodeValue;
    public final transient Object[] hashTable;
    public final transient int tableMask;
    public final transient int length;

    public ImmutableArrayList(int hashCode, int tableMask, int length, Object[] array, Object[] hashTable) {
        this.elements = array;
        this.hashCodeValue = hashCode;
        this.hashTable = hashTable;
        this.tableMask = tableMask;
        this.length = length;
    }

    /**
     * Copies the first length elements into the target and returns the next free position, e.g.
     * offset 2 with 3 elements fills slots 2 to 4 and returns 5.
     */
    @Override
    public final int copyElements(Object[] array, int offset) {
        Object[] source = this.elements;
        int count = this.length;
        System.arraycopy(source, 0, array, offset, count);
        return offset + count;
    }

    @Override
    public final boolean contains(Object element) {
        if (element != null && this.hashTable.length != 0) {
            int index = Intrinsics.d0(element);
            // Linear probing over the power-of-two hash table
            while (true) {
                // Masking wraps the index into range provided tableMask is the table length minus
                // one: with 8 slots and mask 7, an index of 9 becomes 1, and stepping past slot 7
                // lands back on 0. The loop stops only at a match or a null slot, so the table
                // must keep at least one empty slot.
                index &= this.tableMask;
                Object[] table = this.hashTable;
                Object candidate = table[index];
                if (candidate == null) {
                    return false;
                }
                if (candidate.equals(element)) {
                    return true;
                }
                index++;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.hashCodeValue;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final ImmutableList asImmutableList() {
        return ImmutableList.h(this.elements, this.length);
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final int internalArrayEnd() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final BaseIterator unmodifiableIterator() {
        return asImmutableList().listIterator(0);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }
}
