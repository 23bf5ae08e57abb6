package unnamed;

import java.io.Serializable;

/**
 * A mutable {@code int} value that implements {@link Serializable}.
 */
public final class MutableInt implements Serializable {
    /**
     * Starts at 0. The value is read and written directly, with no synchronization.
     */
    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
