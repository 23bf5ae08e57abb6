/*
 * Computes a value on first request and caches it, using VoidResult.EMPTY as the "not computed
 * yet" marker. Reads after the first skip locking because the field is volatile.
 */
package unnamed;

import java.io.Serializable;

public final class Lazy implements Serializable {
    public Action initializer;
    public volatile Object value;
    public final Object lock;

    public Lazy(Action initializer) {
        this.initializer = initializer;
        this.value = VoidResult.EMPTY;
        this.lock = this;
    }

    public final Object getValue() {
        Object obj;
        Object obj2 = this.value;
        VoidResult voidResult = VoidResult.EMPTY;
        // Double-checked: the value is re-read under the lock, so two racing callers run the
        // initializer only once. If the initializer throws, the value stays EMPTY and the next
        // call retries.
        if (obj2 == voidResult) {
            synchronized (this.lock) {
                obj = this.value;
                if (obj == voidResult) {
                    Action action = this.initializer;
                    action.getClass();
                    obj = action.invoke();
                    this.value = obj;
                    // Dropping the initializer after success lets whatever it captured be
                    // released.
                    this.initializer = null;
                }
            }
            return obj;
        }
        return obj2;
    }

    @Override
    public final String toString() {
        // Printing never forces computation, so an unset value shows the fixed message instead.
        if (this.value != VoidResult.EMPTY) {
            return String.valueOf(getValue());
        }
        return "Lazy value not initialized yet.";
    }
}
