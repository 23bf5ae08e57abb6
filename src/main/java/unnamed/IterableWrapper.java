/*
 * Returns an iterator chosen by kind. 0 asks the stored Iterable for a new one, and 1 wraps this
 * object in LineIterator2. Any other kind returns the stored Iterator itself, the same one on
 * every call.
 */
package unnamed;

import java.util.Iterator;

public final class IterableWrapper implements IterableSource {
    public final int kind;
    public final Object source;

    public IterableWrapper(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0: {
                Iterable iterable = (Iterable) this.source;
                return iterable.iterator();
            }
            case 1: {
                return new LineIterator2(this);
            }
            default: {
                return (Iterator) this.source;
            }
        }
    }
}
