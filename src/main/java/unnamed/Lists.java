package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * kotlin listOf(vararg) and the index-overflow throw of forEachIndexed, as the code calls them.
 */
public final class Lists {
    private Lists() {
    }

    // A fixed-size list over the given elements (or over the array passed).
    public static List listOf(Object... elements) {
        return CollectionsKt.listOf(elements);
    }

    // An index counted past Integer.MAX_VALUE while iterating.
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    // The given elements without the nulls.
    public static List listOfNotNull(Object... elements) {
        return CollectionsKt.listOfNotNull(elements);
    }
}
