/*
 * Multimap backed by a hash map presized for 12 keys. Each key's values go in an ArrayList with
 * initial capacity 3, and that list still grows past 3.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class BoundedArrayListMultimap extends KeyedMultimap {
    public final transient int expectedValuesPerKey;

    public BoundedArrayListMultimap() {
        super(HashMaps.withExpectedSize(12));
        Checks.checkNonnegative(3, "expectedValuesPerKey");
        this.expectedValuesPerKey = 3;
    }

    @Override
    public final Collection createCollection() {
        return new ArrayList(this.expectedValuesPerKey);
    }
}
