/*
 * Wraps a Show as an Equivalent. Equality and hashing defer to the wrapped Show, so two hits for
 * equal shows are equal and share a hash code.
 */
package unnamed;

public final class ShowHit extends Equivalent {
    public final Show show;

    public ShowHit(Show show) {
        super();
        this.show = show;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShowHit)) return false;

        if (!Intrinsics.areEqual(show, ((ShowHit) other).show)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return show.hashCode();
    }

    @Override
    public final String toString() {
        return "ShowHit(show=" + show + ")";
    }
}
