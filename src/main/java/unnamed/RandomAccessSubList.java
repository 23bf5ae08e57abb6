/*
 * A sub-list view that only adds the RandomAccess marker to AbstractSubList and passes all four
 * constructor arguments straight to it.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessSubList extends AbstractSubList implements RandomAccess {


    public RandomAccessSubList(KeyedMultimap map, Object key, List list, AbstractSubList parent) {
        super(map, key, list, parent);
    }
}
