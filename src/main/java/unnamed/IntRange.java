/*
 * Integer range from first to last whose equality, hash and text ignore the step. Any range with
 * first above last counts as empty.
 */
package unnamed;

public final class IntRange extends IntProgression {
    /**
     * first 1 above last 0 makes this range empty.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    @Override
    public final boolean equals(Object other) {
        if (other instanceof IntRange) {
            // All empty ranges are equal to each other whatever their bounds, which matches the
            // shared -1 hash below.
            if (isEmpty()) {
                if (((IntRange) other).isEmpty()) {
                    return true;
                }
            }
            IntRange intRange = (IntRange) other;
            if (this.first == intRange.first) {
                if (this.last == intRange.last) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example 2..5 hashes to 2*31+5 = 67, and overflow wraps.
        return (this.first * 31) + this.last;
    }

    @Override
    public final boolean isEmpty() {
        if (this.first > this.last) {
            return true;
        }
        return false;
    }

    @Override
    public final String toString() {
        return this.first + ".." + this.last;
    }

    public IntRange(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
