/*
 * Fixed-size indexed sequence over a caller-supplied array, read by position through get.
 */
package unnamed;

public final class ArrayBackedList extends AbstractIndexedIterator {
    /**
     * One shared empty instance over a zero-length array, used as a ready-made exhausted iterator.
     */
    public static final ArrayBackedList EMPTY = new ArrayBackedList(new Object[0]);
    public final Object[] elements;

    public ArrayBackedList(Object[] array) {
        super(array.length, 0);
        this.elements = array;
    }

    @Override
    public final Object get(int index) {
        return this.elements[index];
    }
}
