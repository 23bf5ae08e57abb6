/*
 * Interval between two RangeBound ends, used as a predicate on Comparable values. ALL runs from
 * BELOW_ALL to ABOVE_ALL. The constructor rejects reversed or impossible bounds, and equals,
 * hashCode and toString are all derived from the two bounds.
 */
package unnamed;

import java.io.Serializable;

public final class Range implements ObjectPredicate, Serializable {
    public static final Range ALL = new Range(RangeBound.BELOW_ALL, RangeBound.ABOVE_ALL);
    public final RangeBound lowerBound;
    public final RangeBound upperBound;

    public Range(RangeBound rangeBound, RangeBound rangeBound2) {
        this.lowerBound = rangeBound;
        this.upperBound = rangeBound2;
        // A range cannot start at ABOVE_ALL or end at BELOW_ALL, and its lower bound cannot
        // compare greater than its upper bound.
        if (rangeBound.compareTo(rangeBound2) > 0 || rangeBound == RangeBound.ABOVE_ALL || rangeBound2 == RangeBound.BELOW_ALL) {
            StringBuilder sb = new StringBuilder(16);
            rangeBound.describeLower(sb);
            sb.append("..");
            rangeBound2.describeUpper(sb);
            // The message shows the rejected bounds in the same lower..upper form that toString
            // uses.
            Assertions.throwIllegalArgumentMessage("Invalid range: ".concat(sb.toString()));
            throw null;
        }
    }

    @Override
    public final boolean apply(Object obj) {
        Comparable comparable = (Comparable) obj;
        comparable.getClass();
        // The value must be accepted by lowerBound.isAbove and rejected by upperBound.isAbove. A
        // null value throws NullPointerException and a non-Comparable value throws
        // ClassCastException.
        return this.lowerBound.isAbove(comparable) && !this.upperBound.isAbove(comparable);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Range) {
            Range other = (Range) obj;
            if (this.lowerBound.equals(other.lowerBound) && this.upperBound.equals(other.upperBound)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the bounds as 31 × lower + upper, which keeps equal ranges hashing alike.
        return this.upperBound.hashCode() + (this.lowerBound.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(16);
        this.lowerBound.describeLower(sb);
        sb.append("..");
        this.upperBound.describeUpper(sb);
        return sb.toString();
    }
}
