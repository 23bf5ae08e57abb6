/*
 * Object supplier whose every get() makes a new, separate ArrayList with initial capacity 2.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An {@code ObjectSupplier} of new {@code ArrayList} values.
 */
public final class ListSupplier implements ObjectSupplier, Serializable {
    public final int expectedValuesPerKey;

    @Override
    public final Object get() {
        return new ArrayList(this.expectedValuesPerKey);
    }

    public ListSupplier() {
        Intrinsics.requireNonNegative(2, "expectedValuesPerKey");
        this.expectedValuesPerKey = 2;
    }
}
