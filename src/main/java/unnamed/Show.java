/*
 * Holds one series entry as parsed from the catalogue, with equals, hashCode and toString covering
 * all ten fields. Because sortOrder is part of equality, two entries that differ only in list
 * position are not equal.
 */
package unnamed;

public final class Show {
    public final long seriesId;
    public final String name;
    public final String categoryId;
    public final String cover;
    public final String plot;
    public final String genre;
    public final String year;
    public final String rating;
    public final long lastModified;
    public final int sortOrder;

    public Show(long seriesId, String name, String categoryId, String cover, String plot, String genre, String year,
            String rating, long lastModified, int sortOrder) {
        this.seriesId = seriesId;
        this.name = name;
        this.categoryId = categoryId;
        this.cover = cover;
        this.plot = plot;
        this.genre = genre;
        this.year = year;
        this.rating = rating;
        this.lastModified = lastModified;
        this.sortOrder = sortOrder;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Show)) {
            return false;
        }
        Show other = (Show) o;
        // year may be null, so it is compared with Intrinsics.areEqual as well. The
        // other string fields go through Intrinsics.areEqual.
        return seriesId == other.seriesId && Intrinsics.areEqual(name, other.name) && Intrinsics.areEqual(categoryId, other.categoryId)
                && Intrinsics.areEqual(cover, other.cover) && Intrinsics.areEqual(plot, other.plot) && Intrinsics.areEqual(genre, other.genre)
                && Intrinsics.areEqual(year, other.year) && Intrinsics.areEqual(rating, other.rating) && lastModified == other.lastModified
                && sortOrder == other.sortOrder;
    }

    @Override
    public final int hashCode() {
        // Starts from Long.hashCode(seriesId) times 31, then folds the seven string fields one
        // after another through Strings.hashStep, each with multiplier 31. The order of the fields
        // matters, so swapping two fields changes the hash.
        int hash = Strings.hashStep(Strings.hashStep(Strings.hashStep(Strings.hashStep(Strings.hashStep(Strings.hashStep(
                Strings.hashStep(Long.hashCode(seriesId) * 31, 31, name), 31, categoryId), 31, cover), 31, plot), 31, genre),
                31, year), 31, rating);
        // lastModified is folded in next, and sortOrder is added last without any multiplier, so
        // consecutive sort positions give consecutive hashes when all other fields are the same.
        int withModified = Strings.hashLong(lastModified, hash, 31);
        return Integer.hashCode(sortOrder) + withModified;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Show(seriesId=");
        builder.append(seriesId);
        builder.append(", name=");
        builder.append(name);
        Strings.appendAll(builder, ", categoryId=", categoryId, ", cover=", cover);
        Strings.appendAll(builder, ", plot=", plot, ", genre=", genre);
        Strings.appendAll(builder, ", year=", year, ", rating=", rating);
        // In the output, lastModified is labelled "modified" and sortOrder is labelled "sort".
        return builder.append(", modified=").append(lastModified).append(", sort=").append(sortOrder).append(")").toString();
    }
}
