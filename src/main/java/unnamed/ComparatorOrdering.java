/*
 * An Ordering that delegates comparison, hashing and toString to a wrapped SortComparator.
 */
package unnamed;

import java.io.Serializable;

public final class ComparatorOrdering extends Ordering implements Serializable {

	public final SortComparator comparator;

	public ComparatorOrdering(SortComparator comparator) {
		super(0);
		this.comparator = comparator;
	}

	@Override
	public final int compare(Object left, Object right) {
		return this.comparator.compare(left, right);
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else {
			if (obj instanceof ComparatorOrdering) {
				ComparatorOrdering other = (ComparatorOrdering) obj;
				// Equality uses reference identity of the wrapped comparator, not its equals
				// method. Two orderings over equal but distinct comparators are therefore unequal,
				// which still agrees with hashCode.
				return this.comparator == other.comparator;
			}

			return false;
		}
	}

	@Override
	public final int hashCode() {
		return (int) this.comparator.hashCode();
	}

	@Override
	public final String toString() {
		return this.comparator.toString();
	}
}
