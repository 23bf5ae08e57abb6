package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

/**
 * Capacity hints the code computes before filling a new list or map, as Kotlin's map/associate
 * did.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    // The size of a Collection; 10 for any other Iterable.
    public static int sizeOrDefault(Iterable items) {
        return CollectionsKt.collectionSizeOrDefault(items, 10);
    }

    // A HashMap capacity that holds expectedSize entries without rehashing.
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }
}
