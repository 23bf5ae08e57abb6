/*
 * Runnable that refreshes the movie and series tiles on the main activity. Each tile gets an icon,
 * a localized title and a count label from the index it was given. The two favourite lines then
 * show how many favourite ids the VOD repository holds under the m: and s: prefixes.
 */
package unnamed;

import android.widget.TextView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

/**
 * Fills the movie and series launcher tiles and their favourite counters.
 */
public final class TileUpdater implements Runnable {

    public final MainActivity activity;
    public final int moviesIndex;
    public final int seriesIndex;

    public TileUpdater(MainActivity activity, int moviesIndex, int seriesIndex) {
        this.activity = activity;
        this.moviesIndex = moviesIndex;
        this.seriesIndex = seriesIndex;
    }

    @Override
    public final void run() {
        Object[] noArgs = new Object[0];
        MainActivity activity = this.activity;
        activity.setTile("\ud83c\udfac", activity.formatString(noArgs, R.string.movies),
                MainActivity.countLabel(activity, this.moviesIndex, "movies"), R.id.tile_movies);
        activity.setTile("\ud83c\udf9e", activity.formatString(new Object[0], R.string.series),
                MainActivity.countLabel(activity, this.seriesIndex, "series"), R.id.tile_series);
        VodBrowser vodScreen = activity.vodScreen;
        // This throws if the VOD screen is not initialised, after both tiles are already set but
        // before either favourite line changes.
        if (vodScreen == null) {
            Intrinsics.throwUninitialized("vodScreen");
            throw null;
        }
        Object[] seriesArgs = new Object[1];
        Object[] moviesArgs = new Object[1];
        VodDatabase repository = vodScreen.repository;
        int movieFavourites = repository.favouriteIds("m:").size();
        int seriesFavourites = repository.favouriteIds("s:").size();
        TextView moviesFav = (TextView) activity.findViewById(R.id.tile_movies_fav);
        moviesArgs[0] = movieFavourites;
        // A fixed prefix is joined before the formatted text, and the favourite count is its only
        // format argument.
        moviesFav.setText("\u2665  ".concat(activity.formatString(moviesArgs, R.string.fav_movies)));
        TextView seriesFav = (TextView) activity.findViewById(R.id.tile_series_fav);
        seriesArgs[0] = seriesFavourites;
        seriesFav.setText("\u2665  ".concat(activity.formatString(seriesArgs, R.string.fav_series)));
    }
}
