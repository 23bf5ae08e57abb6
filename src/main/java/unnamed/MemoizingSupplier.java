/*
 * Computes the delegate's value on first use and returns the cached result afterwards. It uses
 * double-checked locking on a private lock object, so the delegate runs once even under concurrent
 * calls.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizingSupplier<T> implements ObjectSupplier<T>, Serializable {
    public final ObjectSupplier<T> delegate;
    /**
     * Only the delegate is serialized; the lock, flag and cached value are transient.
     */
    public final transient Object lock = new Object();
    /**
     * Volatile, and written after value, so a reader that sees true also sees the cached value.
     */
    public volatile transient boolean initialized;
    public transient T value;

    public MemoizingSupplier(ObjectSupplier<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final T get() {
        // The fast path reads only the volatile flag. The second check inside the lock stops two
        // racing threads from both calling the delegate.
        if (!initialized) {
            synchronized (this.lock) {
                if (!this.initialized) {
                    T t = this.delegate.get();
                    this.value = t;
                    this.initialized = true;
                    return t;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Suppliers.memoize(");
        // The text shows the delegate until a value exists, then the cached value.
        Object obj = "<supplier that returned " + this.value + ">";
        if (!this.initialized) {
            obj = this.delegate;
        }
        sb.append(obj);
        sb.append(")");
        return sb.toString();
    }
}
