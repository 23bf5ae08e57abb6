package unnamed;

/**
 * The details of one movie from get_vod_info (plot, cast, director, genre, release date,
 * duration, trailer, backdrop, rating, container extension). Empty until the details arrive;
 * each field read from the reply is folded in with copyWith. The open movie's details are what
 * VodBrowser hands to playMovie.
 */
public final class NavStack {
    public final String plot;
    public final String cast;
    public final String director;
    public final String genre;
    public final String releaseDate;
    public final long durationSecs;
    public final String trailer;
    public final String backdropUrl;
    public final String rating;
    public final String containerExt;

    public NavStack() {
        this("", "", "", "", "", 0L, "", "", "", "");
    }

    public NavStack(String plot, String cast, String director, String genre, String releaseDate,
            long durationSecs, String trailer, String backdropUrl, String rating, String containerExt) {
        this.plot = plot;
        this.cast = cast;
        this.director = director;
        this.genre = genre;
        this.releaseDate = releaseDate;
        this.durationSecs = durationSecs;
        this.trailer = trailer;
        this.backdropUrl = backdropUrl;
        this.rating = rating;
        this.containerExt = containerExt;
    }

    /**
     * A copy with some fields replaced (Kotlin copy with default arguments): bit i of keepMask
     * set keeps field i of m (plot is bit 0 ... containerExt bit 9), a clear bit takes the given
     * value. 1022 replaces only the plot, 511 only the container extension.
     */
    public static NavStack copyWith(NavStack m, String plot, String cast, String director, String genre,
            String releaseDate, long durationSecs, String trailer, String backdropUrl, String rating,
            String containerExt, int keepMask) {
        return new NavStack(
                (keepMask & 1) != 0 ? m.plot : plot,
                (keepMask & 2) != 0 ? m.cast : cast,
                (keepMask & 4) != 0 ? m.director : director,
                (keepMask & 8) != 0 ? m.genre : genre,
                (keepMask & 16) != 0 ? m.releaseDate : releaseDate,
                (keepMask & 32) != 0 ? m.durationSecs : durationSecs,
                (keepMask & 64) != 0 ? m.trailer : trailer,
                (keepMask & 128) != 0 ? m.backdropUrl : backdropUrl,
                (keepMask & 256) != 0 ? m.rating : rating,
                (keepMask & 512) != 0 ? m.containerExt : containerExt);
    }
}
