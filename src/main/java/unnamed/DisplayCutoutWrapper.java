/*
 * Value wrapper whose equality, hash and string form all come from the wrapped object. equals also
 * requires exactly the same class, so an instance never equals an instance of a subclass.
 */
package unnamed;

public final class DisplayCutoutWrapper {
    public final Object value;

    public DisplayCutoutWrapper(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        // value must be non-null, because equals and hashCode call methods on it directly.
        return this.value.equals(((DisplayCutoutWrapper) other).value);
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "DisplayCutoutCompat{" + this.value + "}";
    }
}
