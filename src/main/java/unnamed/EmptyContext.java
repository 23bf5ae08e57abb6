/*
 * Serializable singleton with a constant hash code and a fixed display name.
 */
package unnamed;

import java.io.Serializable;

public final class EmptyContext implements Serializable {

    public static final EmptyContext INSTANCE = new EmptyContext();

    /**
     * Reading one from a stream yields INSTANCE rather than a new object.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    public final int hashCode() {
        return 0;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
