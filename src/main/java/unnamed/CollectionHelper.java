/*
 * Adds every element of an iterable to a destination collection, with a single addAll when the
 * source is already a Collection.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionHelper {

    public static void copyInto(Iterable collection, AbstractCollection destination) {
        if (collection instanceof Collection) {
            destination.addAll((Collection) collection);
        } else {
            Iterator iterator = collection.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                destination.add(item);
            }
        }
    }
}
