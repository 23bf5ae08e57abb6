/*
 * An Ordering that maps both operands through a key function and compares the resulting keys with
 * an inner ordering.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class KeyOrdering extends Ordering implements Serializable {

	public final ObjectFunction keyFunction;
	public final Ordering ordering;

	public KeyOrdering(ObjectFunction keyFunction, Ordering ordering) {
		super(0);
		this.keyFunction = keyFunction;
		this.ordering = ordering;
	}

	@Override
	public final int compare(Object left, Object right) {
		ObjectFunction keyFunction = this.keyFunction;

		// The function runs once per operand on every comparison. For example, with a
		// string-length key, "abc" against "hello" compares 3 with 5.
		return this.ordering.compare(keyFunction.apply(left), keyFunction.apply(right));
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj != this) {
			if (obj instanceof KeyOrdering) {

				KeyOrdering other = (KeyOrdering) obj;

				// Equal only when both the key function and the inner ordering are equal, matching
				// hashCode, which hashes the same pair.
				if (this.keyFunction.equals(other.keyFunction) && this.ordering.equals(other.ordering)) {
					return true;
				}

				return false;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	@Override
	public final int hashCode() {
		Object[] parts = new Object[]{this.keyFunction, this.ordering};

		return Arrays.hashCode(parts);
	}

	@Override
	public final String toString() {

		String text = this.ordering + ".onResultOf(" + this.keyFunction + ")";
		return text;
	}
}
