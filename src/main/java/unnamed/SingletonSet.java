/*
 * Represents an immutable set holding exactly one non-null element. Membership and hashing
 * delegate to that element. Iteration, the list view and array copying each yield only that
 * element.
 */
package unnamed;

public final class SingletonSet extends ImmutableHashSet {
    public final transient Object element;

    public SingletonSet(Object obj) {
        // getClass() on null throws NullPointerException, so a null element is rejected here.
        obj.getClass();
        this.element = obj;
    }

    @Override
    public final ImmutableList asImmutableList() {
        return ImmutableList.of(this.element);
    }

    @Override
    public final boolean contains(Object obj) {
        return this.element.equals(obj);
    }

    @Override
    public final int hashCode() {
        // A set's hash is the sum of its element hashes, which for one element is just that
        // element's hash.
        return this.element.hashCode();
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final BaseIterator iterator() {
        return new SingleItemIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        String string = this.element.toString();
        // The capacity is the element text plus two brackets, so "a" becomes "[a]".
        StringBuilder sb = new StringBuilder(string.length() + 2);
        sb.append('[');
        sb.append(string);
        sb.append(']');
        return sb.toString();
    }

    @Override
    public final int copyElements(Object[] objArr, int i) {
        // Writes the element at offset i and returns i + 1, the next free slot for the caller.
        objArr[i] = this.element;
        return i + 1;
    }
}
