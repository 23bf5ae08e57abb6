package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * A movie, series, episode or catch-up item. The key carries its kind as a prefix: "m:" movie,
 * "s:" series, "e:" episode, "cu:" catch-up; progress and favourites are stored under it.
 */
public final class VodItem {
    public final String key;
    public final String title;
    public final String poster;
    /** Rating text shown on the grid poster; empty when there is none. */
    public final String rating;
    /** Watched percentage for the grid; -1 hides the bar. */
    public final int progressPercent;
    public final Movie movie;
    public final Show series;
    public final long seriesId;
    /** The series' episodes while one is playing, so the next one can be offered. */
    public final List episodes;
    public final int index;

    /** An item being played: episodes and index give the next episode, -1 for none. */
    public VodItem(String key, String title, String poster, long seriesId, Show series, List episodes, int index) {
        key.getClass();
        title.getClass();
        this.key = key;
        this.title = title;
        this.poster = poster;
        this.rating = "";
        this.progressPercent = -1;
        this.movie = null;
        this.series = series;
        this.seriesId = seriesId;
        this.episodes = episodes;
        this.index = index;
    }

    /** A grid entry: exactly one of movie and series is set. */
    public VodItem(String key, String title, String poster, String rating, int progressPercent, Movie movie, Show series) {
        key.getClass();
        title.getClass();
        rating.getClass();
        this.key = key;
        this.title = title;
        this.poster = poster;
        this.rating = rating;
        this.progressPercent = progressPercent;
        this.movie = movie;
        this.series = series;
        this.seriesId = series != null ? series.seriesId : 0L;
        this.episodes = Collections.emptyList();
        this.index = -1;
    }
}
