/*
 * Immutable record of one episode: id, season, number, title, extension, plot, duration in seconds
 * and image, with equality, hashing and text form over every field.
 */
package unnamed;

public final class Episode {
    public final long id;
    public final int season;
    public final int number;
    public final String title;
    public final String ext;
    public final String plot;
    public final long durationSecs;
    public final String image;

    public Episode(long id, int season, int number, String title, String ext, String plot, long durationSecs, String image) {
        // title, ext, plot and image must be non-null or getClass throws NullPointerException,
        // while the numeric fields accept any value.
        title.getClass();
        ext.getClass();
        plot.getClass();
        image.getClass();
        this.id = id;
        this.season = season;
        this.number = number;
        this.title = title;
        this.ext = ext;
        this.plot = plot;
        this.durationSecs = durationSecs;
        this.image = image;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Episode)) return false;
        Episode that = (Episode) other;
        // Primitive fields are compared with ==, strings through Intrinsics.areEqual, and every
        // field takes part, so two episodes differing only in image are not equal.
        if (this.id != that.id) return false;
        if (this.season != that.season) return false;
        if (this.number != that.number) return false;
        if (!Intrinsics.areEqual(this.title, that.title)) return false;
        if (!Intrinsics.areEqual(this.ext, that.ext)) return false;
        if (!Intrinsics.areEqual(this.plot, that.plot)) return false;
        if (this.durationSecs != that.durationSecs) return false;
        if (!Intrinsics.areEqual(this.image, that.image)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in the order equals checks them, multiplying by 31 between steps, and
        // image's hash is added last without a further multiply.
        int h = Long.hashCode(this.id) * 31;
        h = (Integer.hashCode(this.season) + h) * 31;
        h = Strings.hashStep(Strings.hashStep(Strings.hashStep((Integer.hashCode(this.number) + h) * 31, 31, this.title), 31, this.ext), 31, this.plot);
        h = Strings.hashLong(this.durationSecs, h, 31);
        return this.image.hashCode() + h;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Episode(id=");
        sb.append(this.id);
        sb.append(", season=");
        sb.append(this.season);
        sb.append(", number=");
        sb.append(this.number);
        sb.append(", title=");
        sb.append(this.title);
        // Strings.appendAll receives the ext and plot labels with their values, keeping the field
        // order between title and duration.
        Strings.appendAll(sb, ", ext=", this.ext, ", plot=", this.plot);
        sb.append(", durationSecs=");
        sb.append(this.durationSecs);
        sb.append(", image=");
        sb.append(this.image);
        sb.append(")");
        return sb.toString();
    }
}
