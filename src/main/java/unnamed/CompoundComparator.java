/*
 * Compares two objects with each stored comparator in array order, and the first nonzero answer
 * decides. Equality and hash code come from the comparator array, so two instances match only when
 * they hold equal comparators in the same order.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * An ordering that tries its comparators in turn, using each later one only to break ties left by
 * the earlier ones.
 */
public final class CompoundComparator extends Ordering implements Serializable {
    public final Comparator[] comparators;

    public CompoundComparator(KeyOrdering keyOrdering, KeyOrdering ordering) {
        super(0);
        // The array always holds exactly these two comparators, keyOrdering first.
        this.comparators = new Comparator[]{keyOrdering, ordering};
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int i = 0;
        // Example: the first comparator returns 0 and the second returns -1, so the result is -1.
        // If every comparator returns 0, the objects count as equal.
        while (true) {
            Comparator[] comparatorArr = this.comparators;
            if (i >= comparatorArr.length) {
                return 0;
            }
            int compare = comparatorArr[i].compare(obj, obj2);
            if (compare != 0) {
                return compare;
            }
            i++;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof CompoundComparator) {
            // Arrays.equals compares elements with their own equals and is sensitive to order.
            return Arrays.equals(this.comparators, ((CompoundComparator) obj).comparators);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.comparators);
    }

    @Override
    public final String toString() {
        return "Ordering.compound(" + Arrays.toString(this.comparators) + ")";
    }
}
