package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B2: the start hub after the first playlist: clock, tiles with counts and art; each opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class HubTest {
    private Harness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    private String text(int id) {
        return ((TextView) h.activity.findViewById(id)).getText().toString();
    }

    private boolean hubShown() {
        // The VOD screen lies over the hub without hiding it: the hub must have the focus too.
        return Harness.shown(h.activity.startScreen) && h.activity.startScreen.hasFocus();
    }

    @Test
    public void hubShowsClockAndCountsAndEachTileOpensItsScreen() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        assertTrue(hubShown());
        assertTrue(h.activity.findViewById(R.id.tile_live).isFocused());
        String clock = text(R.id.start_clock);
        long now = MainActivity.now();
        assertTrue(clock, clock.equals(h.activity.formatClockTime(now)) || clock.equals(h.activity.formatClockTime(now - 60000)));
        // Counts of the stub catalogue (4 movies, 2 series), favourites none yet, channel art.
        TextView series = (TextView) ((android.view.ViewGroup) h.activity.findViewById(R.id.tile_series)).getChildAt(1);
        assertTrue(series.getText().toString(), h.waitFor(() -> series.getText().toString().contains(h.string(R.string.count_titles, 2)), 5000));
        TextView movies = (TextView) ((android.view.ViewGroup) h.activity.findViewById(R.id.tile_movies)).getChildAt(1);
        assertTrue(movies.getText().toString().contains(h.string(R.string.count_titles, 4)));
        assertTrue(text(R.id.tile_movies_fav).contains(h.string(R.string.fav_movies, 0)));
        assertTrue(text(R.id.tile_series_fav).contains(h.string(R.string.fav_series, 0)));
        ImageView liveArt = (ImageView) ((android.view.ViewGroup) h.activity.findViewById(R.id.tile_live)).getChildAt(0);
        assertTrue(h.waitFor(() -> liveArt.getDrawable() != null, 5000));

        // Live: the channel list over the player; BACK closes it, BACK on the player is the hub.
        h.press("DPAD_CENTER");
        assertTrue(Harness.shown(h.activity.mainPanel));
        assertTrue(h.showsText("City Weather"));
        assertTrue(h.pressUntil("BACK", this::hubShown, 3));

        // Movies and series: the VOD screen with the stub titles; BACK returns to the hub.
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(Harness.shown(h.activity.findViewById(R.id.vod_screen)));
        assertTrue(h.waitFor(() -> h.showsText("Nightfall Express"), 3000));
        assertTrue(h.pressUntil("BACK", this::hubShown, 3));
        h.press("DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.showsText("Quiet Harbour"), 3000));
        assertTrue(h.pressUntil("BACK", this::hubShown, 3));

        // Search: its field takes the focus.
        assertTrue(h.pressUntil("DPAD_UP", () -> h.activity.findViewById(R.id.hub_search).isFocused(), 3));
        h.press("DPAD_CENTER");
        assertTrue(Harness.shown(h.activity.searchPanel));
        assertTrue(h.activity.getCurrentFocus() instanceof android.widget.EditText);
        assertTrue(h.pressUntil("BACK", this::hubShown, 3));
        assertEquals(false, Harness.shown(h.activity.searchPanel));
    }
}
