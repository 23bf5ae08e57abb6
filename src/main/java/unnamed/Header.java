/*
 * Value type wrapping one int, with equality and hashing over it alone. toString labels the number
 * as title. equals accepts only other Header instances, whatever the Equivalent superclass
 * defines.
 */
package unnamed;

public final class Header extends Equivalent {
    public final int value;

    public Header(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Header)) return false;
        Header that = (Header) other;
        return this.value == that.value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return "Header(title=" + this.value + ")";
    }
}
