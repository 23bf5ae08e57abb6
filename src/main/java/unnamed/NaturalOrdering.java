/*
 * Two comparator singletons, natural order and its reverse, chosen by kind. a() returns the
 * opposite instance, and toString names each.
 */
package unnamed;

import java.io.Serializable;

public final class NaturalOrdering extends nj implements Serializable {
    public static final NaturalOrdering NATURAL = new NaturalOrdering(0);
    public static final NaturalOrdering REVERSE = new NaturalOrdering(1);
    /**
     * 0 means NATURAL and 1 means REVERSE, and only those two instances are created here.
     */
    public final int kind;

    public NaturalOrdering(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (kind) {
            case 0:
                Comparable comparable = (Comparable) left;
                Comparable comparable2 = (Comparable) right;
                // In natural order both arguments are null-checked, so a null on either side
                // throws NullPointerException.
                comparable.getClass();
                comparable2.getClass();
                return comparable.compareTo(comparable2);
            default:
                Comparable comparable3 = (Comparable) left;
                Comparable comparable4 = (Comparable) right;
                comparable3.getClass();
                // Reverse swaps the arguments, e.g. compare(1, 2) calls 2.compareTo(1) and returns
                // a positive value. The same reference returns 0 without calling compareTo, and
                // only left is null-checked.
                return comparable3 == comparable4 ? 0 : comparable4.compareTo(comparable3);
        }
    }

    @Override
    public final nj a() {
        switch (kind) {
            case 0:
                return REVERSE;
            default:
                return NATURAL;
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return "Ordering.natural()";
            default:
                return "Ordering.natural().reverse()";
        }
    }
}
