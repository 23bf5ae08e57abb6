/*
 * Wraps one Movie as a value object whose equality, hash and text all come from that movie.
 */
package unnamed;

public final class MovieHit extends Equivalent {
    public final Movie movie;

    public MovieHit(Movie movie) {
        // Throws NullPointerException on a null movie, so hashCode can dereference the field
        // without a check.
        movie.getClass();
        this.movie = movie;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof MovieHit) {
            return Intrinsics.areEqual(this.movie, ((MovieHit) other).movie);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.movie.hashCode();
    }

    @Override
    public final String toString() {
        return "MovieHit(movie=" + this.movie + ")";
    }
}
