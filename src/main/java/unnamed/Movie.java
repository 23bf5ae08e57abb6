/*
 * Immutable record of one movie entry: a stream id, display and category strings, a poster, a
 * rating, an added time, an adult flag, a file extension and a sort key. The constructor rejects
 * null strings. equals, hashCode and toString each read all nine fields, so two movies built from
 * the same values compare equal and feed the same inputs to the hash chain.
 */
package unnamed;

public final class Movie {
    public final long added;
    public final boolean adult;
    public final String categoryId;
    public final String extension;
    public final String name;
    public final String poster;
    public final String rating;
    public final int sort;
    public final long streamId;

    public Movie(long streamId, String name, String categoryId, String poster, String rating, long added, boolean adult, String extension, int sort) {
        // Calling getClass() on each string throws NullPointerException for a null argument, so a
        // Movie never holds a null name, categoryId, poster, rating or extension; the two longs,
        // the flag and the sort int need no check.
        name.getClass();
        categoryId.getClass();
        poster.getClass();
        rating.getClass();
        extension.getClass();
        this.streamId = streamId;
        this.name = name;
        this.categoryId = categoryId;
        this.poster = poster;
        this.rating = rating;
        this.added = added;
        this.adult = adult;
        this.extension = extension;
        this.sort = sort;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Movie)) {
            return false;
        }
        Movie movie = (Movie) obj;
        // The primitive id is compared first, so movies with different ids are rejected before any
        // string is compared.
        if (this.streamId != movie.streamId) {
            return false;
        }
        if (Intrinsics.areEqual(this.name, movie.name) && Intrinsics.areEqual(this.categoryId, movie.categoryId) && Intrinsics.areEqual(this.poster, movie.poster) && Intrinsics.areEqual(this.rating, movie.rating) && this.added == movie.added && this.adult == movie.adult && Intrinsics.areEqual(this.extension, movie.extension) && this.sort == movie.sort) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order streamId, name, categoryId, poster, rating, added, adult,
        // extension, sort. The chain starts from the id hash times 31 and passes 31 to each step,
        // matching the fields equals compares.
        int hash = Strings.hashStep(Strings.hashStep(Strings.hashStep(Strings.hashStep(Long.hashCode(this.streamId) * 31, 31, this.name), 31, this.categoryId), 31, this.poster), 31, this.rating);
        int withAdded = Strings.hashLong(this.added, hash, 31);
        // The adult flag's hash is added before the multiply by 31, and the sort hash is added
        // last with no multiplier.
        int withExtension = Strings.hashStep((Boolean.hashCode(this.adult) + withAdded) * 31, 31, this.extension);
        return Integer.hashCode(this.sort) + withExtension;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Movie(streamId=");
        sb.append(this.streamId);
        sb.append(", name=");
        sb.append(this.name);
        Strings.appendAll(sb, ", categoryId=", this.categoryId, ", poster=", this.poster);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", added=");
        sb.append(this.added);
        sb.append(", adult=");
        sb.append(this.adult);
        // The label printed is ext, not extension, so log text does not match the field name.
        sb.append(", ext=");
        sb.append(this.extension);
        sb.append(", sort=");
        sb.append(this.sort);
        sb.append(")");
        return sb.toString();
    }
}
