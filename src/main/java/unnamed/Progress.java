/*
 * Holds an immutable playback-position record: a key, position, duration, update time, title,
 * poster and series id. Value equality and hashing cover all seven fields.
 */
package unnamed;

public final class Progress {
    public final String key;
    public final long positionMs;
    public final long durationMs;
    public final long updated;
    public final String title;
    public final String poster;
    public final long seriesId;

    public Progress(String key, long positionMs, long durationMs, long updated, String title, String poster, long seriesId) {
        this.key = key;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
        this.updated = updated;
        this.title = title;
        this.poster = poster;
        this.seriesId = seriesId;
    }

    /**
     * Fields are compared in declaration order, and the check stops at the first mismatch.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Progress) {
                Progress other = (Progress) obj;
                // key is dereferenced directly, so a null key throws NullPointerException here.
                // title and poster go through Intrinsics.areEqual instead.
                if (key.equals(other.key) && positionMs == other.positionMs && durationMs == other.durationMs && updated == other.updated && Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(poster, other.poster) && seriesId == other.seriesId) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Starts from key.hashCode() times 31 and folds in every field that equals compares, using
        // the same multiplier 31. Because key is dereferenced directly, a null key throws here as
        // well.
        int hashCode = this.key.hashCode() * 31;
        int iB = Strings.hashLong(this.positionMs, hashCode, 31);
        return Long.hashCode(this.seriesId) + Strings.hashStep(Strings.hashStep(Strings.hashLong(this.updated, Strings.hashLong(this.durationMs, iB, 31), 31), 31, this.title), 31, this.poster);
    }

    /**
     * Prints every field in the Name(field=value, ...) form.
     */
    public final String toString() {
        return "Progress(key=" + this.key + ", positionMs=" + this.positionMs + ", durationMs=" + this.durationMs + ", updated=" + this.updated + ", title=" + this.title + ", poster=" + this.poster + ", seriesId=" + this.seriesId + ")";
    }
}
