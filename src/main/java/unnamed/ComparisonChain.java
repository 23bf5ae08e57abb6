/*
 * Declares a chained comparison: each compare step returns a chain and result gives the final int.
 * EQUAL, LESS and GREATER are shared instances, and the ordered ones are built with -1 and 1.
 */
package unnamed;

import java.util.Comparator;

public abstract class ComparisonChain {
    public static final EqualChain EQUAL = new EqualChain();
    public static final OrderedChain LESS = new OrderedChain(-1);
    public static final OrderedChain GREATER = new OrderedChain(1);

    public abstract ComparisonChain compare(int i, int i2);

    public abstract ComparisonChain compare(long j, long j2);

    public abstract <T> ComparisonChain compare(T t, T t2, Comparator<T> comparator);

    public abstract ComparisonChain compareFalseFirst(boolean z, boolean z2);

    public abstract ComparisonChain compareTrueFirst(boolean z, boolean z2);

    public abstract int result();
}
