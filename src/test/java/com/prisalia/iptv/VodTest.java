/*
 * Exercises movies and series against the stub provider under Robolectric; every test starts with
 * start(), which launches, adds the playlist and waits until the catalogue is in vod.db. Helpers
 * read state back: gridKeys turns the grid's VodItems into their keys, progress writes rows
 * straight into the progress table so resume and continue-watching logic can be driven without
 * playing, playing gives the player's current URI and logged searches IPTV log lines. Remote
 * presses move focus, and the assertions check database rows, focused views, shown text and
 * toasts. restarted holds a second provider server started by the catalogue test and is stopped in
 * tearDown with the harness.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.ProviderServer;
import unnamed.MainActivityTask;
import unnamed.VodBrowser;
import unnamed.VodItem;

/** Movies and series: catalogue, grids, details, playing, favourites and continue watching. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VodTest {
    private Harness h;
    /**
     * Set only when a test restarts the provider itself, so tearDown can stop it.
     */
    private ProviderServer restarted;

    @After
    public void tearDown() {
        if (h != null) h.stop();
        if (restarted != null) restarted.stop();
    }

    /** Launches, adds the stub playlist and waits for the catalogue in vod.db. */
    private VodBrowser start() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        // Two shows and a finished load together mark the catalogue as complete; the wait allows
        // 10 s.
        assertTrue("catalogue loaded", h.waitFor(() -> !h.activity.vodLoading && h.activity.vod.countRows("show") == 2, 10000));
        return h.activity.vodScreen;
    }

    /** From the hub: RIGHT moves to the Movies tile (twice: Series), OK opens the grid. */
    private void openTile(int tile, String... moves) throws Exception {
        // moves may be empty, as at the second series visit, where focus already sits on the tile.
        h.press(moves);
        assertTrue(h.activity.findViewById(tile).isFocused());
        h.press("DPAD_CENTER");
        // A category with no titles would time out here, so this helper only suits rows that have
        // items.
        assertTrue("grid filled", h.waitFor(() -> !h.activity.vodScreen.gridItems.isEmpty(), 5000));
    }

    private List<String> gridKeys() {
        List<String> keys = new ArrayList<>();
        // Keys carry a kind prefix, such as m:201 for a movie and s:301 for a series.
        for (Object item : h.activity.vodScreen.gridItems) keys.add(((VodItem) item).key);
        return keys;
    }

    private boolean gridIs(String... keys) {
        // List.equals also compares order, so this checks the grid's sequence, not only its
        // members.
        return gridKeys().equals(List.of(keys));
    }

    /**
     * CONFLICT_REPLACE lets a second call with the same key overwrite the first, which the tests
     * use to reset a position; series_id 0 marks a movie row.
     */
    private void progress(String key, long position, long duration) {
        ContentValues v = new ContentValues();
        v.put("key", key);
        v.put("position", position);
        v.put("duration", duration);
        v.put("updated", System.currentTimeMillis());
        v.put("title", key);
        v.put("series_id", 0L);
        h.activity.vod.getWritableDatabase().insertWithOnConflict("progress", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private String playing() {
        // With no media item loaded the result is "", so endsWith and contains checks fail instead
        // of throwing.
        return h.activity.player.getCurrentMediaItem() == null ? ""
                : String.valueOf(h.activity.player.getCurrentMediaItem().localConfiguration.uri);
    }

    private boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IPTV")) if (item.msg.contains(part)) return true;
        return false;
    }

    @Test
    public void catalogRefreshFillsVodDbAndHubTilesAndRetriesAfterFailure() throws Exception {
        start();
        MainActivity a = h.activity;
        // Four movies, and four categories split between the vod and series kinds.
        assertEquals(4, a.vod.countRows("movie"));
        assertEquals(4, a.vod.loadCategories("vod").size() + a.vod.loadCategories("series").size());
        assertTrue(h.waitFor(() -> h.showsText("Movies\n" + h.string(R.string.count_titles, 4))
                && h.showsText("Series\n" + h.string(R.string.count_titles, 2)), 3000));
        // last_vod_ms records the last successful load; the refresh below must move it forward.
        long loadedAt = a.state.prefs.getLong("last_vod_ms", 0L);
        assertTrue(loadedAt > 0L);

        // The provider goes away: the old catalogue stays, the load ends and a retry waits 30 min.
        String base = h.provider.baseUrl();
        h.provider.stop();
        // refreshCatalog runs on the UI thread, as the app would call it.
        a.runOnUiThread(() -> a.refreshCatalog(true));
        assertTrue(h.waitFor(() -> !a.vodLoading, 8000));
        // The failed load leaves the four movies already stored in place.
        assertEquals(4, a.vod.countRows("movie"));
        // The pending retry shows up as vodRefreshRunnable posted on mainHandler.
        assertTrue(a.mainHandler.hasCallbacks(a.vodRefreshRunnable));

        // Back 30 minutes later, the scheduled refresh loads the catalogue again.
        restarted = ProviderServer.start(Integer.parseInt(base.substring(base.lastIndexOf(':') + 1)), Paths.get("stubs/data"));
        // Advancing the main looper by 30 minutes runs the scheduled retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        // The retry counts as done once last_vod_ms is newer than the first load's value.
        assertTrue(h.waitFor(() -> a.state.prefs.getLong("last_vod_ms", 0L) > loadedAt, 8000));
        assertEquals(2, a.vod.countRows("show"));

        // A load that ends after the app closed finds its executors shut and refreshes nothing.
        h.controller.pause().stop().destroy();
        // After destroy, a task with the current load id is posted; the test passes if running it
        // throws nothing.
        a.handler.post(new MainActivityTask(a, a.currentLoadId, 6));
        Host.runFor(100);
    }

    @Test
    public void gridRowsCategoriesSortAdultLockAndBack() throws Exception {
        VodBrowser vs = start();
        // An adult category with one title, as a provider may have it.
        SQLiteDatabase db = h.activity.vod.getWritableDatabase();
        // The new category has sort 2, after the stub categories, and its one movie has adult set
        // to 1, which makes the all_movies_count of 5 below.
        db.execSQL("INSERT INTO category (kind, id, name, sort) VALUES ('vod', '12', 'Adult', 2)");
        db.execSQL("INSERT INTO movie (stream_id, name, category_id, poster, rating, added, adult, ext, sort) VALUES (205, 'Late Show', '12', '', '', 0, 1, 'mp4', 0)");

        openTile(R.id.tile_movies, "DPAD_RIGHT");
        for (String row : new String[]{h.string(R.string.vod_sort, "Default"), h.string(R.string.continue_watching),
                h.string(R.string.favourites_count, 0), h.string(R.string.recently_added), h.string(R.string.all_movies_count, 5),
                "Action", "Drama", "\uD83D\uDD12  Adult"}) {
            assertTrue(row, h.showsText(row));
        }
        // The first category fills the poster grid; moving down loads the next one.
        assertTrue(gridIs("m:201", "m:202"));
        assertTrue(h.showsText("Nightfall Express"));
        h.press("DPAD_DOWN");
        assertTrue(h.waitFor(() -> gridIs("m:203", "m:204"), 3000));
        // The adult category stays shut while parental control is locked.
        h.press("DPAD_DOWN");
        assertTrue(h.waitFor(() -> h.showsText(h.string(R.string.hub_locked)), 3000));
        // A locked row leaves the grid empty instead of showing its titles.
        assertTrue(vs.gridItems.isEmpty());
        // OK asks for the PIN (default 0000); the row then opens.
        h.press("DPAD_CENTER");
        assertTrue(h.activity.pinPad.isVisible());
        // Four OK presses on the key at index 10 enter the PIN, with up to six moves each to reach
        // that key.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 6 && h.activity.pinPad.keyViews.indexOf(h.activity.getCurrentFocus()) != 10; j++) {
                int at = h.activity.pinPad.keyViews.indexOf(h.activity.getCurrentFocus());
                // Indices 0 to 8 are the first three rows, so DOWN; on the fourth row, column 0
                // moves RIGHT and column 2 moves LEFT, which reaches index 10 from any key: from
                // 1, DOWN goes to 4, 7, then 10.
                h.press(at / 3 < 3 ? "DPAD_DOWN" : at % 3 < 1 ? "DPAD_RIGHT" : "DPAD_LEFT");
            }
            h.press("DPAD_CENTER");
        }
        assertTrue(h.waitFor(() -> gridIs("m:205"), 3000));
        // Once unlocked, the row shows its plain name without the lock mark.
        assertTrue(h.showsText("Adult") && !h.showsText("\uD83D\uDD12  Adult"));

        // Recently added: newest first.
        h.press("DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP");
        assertTrue(h.waitFor(() -> vs.selectedCategory == 3 && gridKeys().size() >= 4, 3000));
        // Newest first puts 203 before 201, 202 and 204.
        assertEquals(List.of("m:203", "m:201", "m:202", "m:204"), gridKeys().subList(0, 4));

        // Sort cycles through vod_sorts; All then lists in the new order.
        h.press("DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_CENTER");
        // Index 1 is the sort that follows Default.
        String az = h.activity.getResources().getStringArray(R.array.vod_sorts)[1];
        assertTrue(h.waitFor(() -> h.showsText(h.string(R.string.vod_sort, az)), 3000));
        // 300 ms lets the category list rebuild before its focused position is read.
        Host.runFor(300);
        // DOWN is pressed until the focused row index is 4, the All row.
        for (int row = vs.categoriesList.getChildAdapterPosition(vs.categoriesList.getFocusedChild()); row < 4; row++) h.press("DPAD_DOWN");
        assertTrue(h.waitFor(() -> vs.selectedCategory == 4 && gridKeys().size() >= 4, 3000));
        assertEquals("Harbour Lights", ((VodItem) vs.gridItems.get(0)).title);
        List<String> titles = new ArrayList<>();
        for (Object item : vs.gridItems) titles.add(((VodItem) item).title);
        List<String> sorted = new ArrayList<>(titles);
        sorted.sort(String.CASE_INSENSITIVE_ORDER);
        // The whole All grid must already be in case-insensitive title order.
        assertEquals(sorted, titles);

        // Back: details -> grid -> categories -> closed, and live TV plays again.
        h.press("DPAD_RIGHT");
        // The focused title line joins the name and the rating with separators.
        assertEquals("Harbour Lights   \u00b7   \u2605 8.1", vs.focusedTitleView.getText().toString());
        h.press("DPAD_CENTER");
        assertTrue(h.waitFor(() -> Harness.shown(vs.detailsView), 2000));
        h.press("BACK");
        assertFalse(Harness.shown(vs.detailsView));
        assertTrue(h.waitFor(() -> vs.gridList.hasFocus(), 2000));
        h.press("BACK");
        assertTrue(h.waitFor(() -> vs.categoriesList.hasFocus(), 2000));
        assertTrue(Harness.shown(vs.screenView));
        h.press("BACK");
        assertFalse(Harness.shown(vs.screenView));
        // Closing the browser restarts live stream 101.
        assertTrue(h.waitFor(() -> playing().contains("/live/demo/demo123/101."), 3000));
    }

    @Test
    public void movieDetailsPlayFromStartResumeAndFailure() throws Exception {
        VodBrowser vs = start();
        // Two minutes watched of a one-hour movie.
        progress("m:203", 120_000L, 3_600_000L);
        openTile(R.id.tile_movies, "DPAD_RIGHT");
        h.press("DPAD_DOWN");
        assertTrue(h.waitFor(() -> gridIs("m:203", "m:204"), 3000));
        // Into the grid and OK on movie 203.
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> vs.detailCast.getText().toString().contains("Eve Marsh"), 5000));
        assertTrue(h.showsText("A lighthouse keeper's last winter on the coast."));
        assertTrue(h.showsText("Kai Lund"));
        String meta = vs.detailMeta.getText().toString();
        assertTrue(meta, meta.contains("2022") && meta.contains("Drama") && meta.contains("8.1"));
        assertTrue(h.waitFor(() -> vs.backdropImage.getDrawable() != null && vs.posterImage.getDrawable() != null, 5000));
        // 120,000 ms is shown as 2:00.
        String resume = h.string(R.string.resume_from, "2:00");
        assertTrue(h.showsText(resume));
        assertTrue(h.showsText(h.string(R.string.play_from_start)));

        // Play from the start, leave part-way: the position is saved.
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> playing().endsWith("/movie/demo/demo123/203.mp4") && h.activity.player.getCurrentPosition() > 500, 5000));
        // The log shows a start position of 0, not the saved 120000.
        assertTrue(logged("PLAY vod m:203 from 0"));
        h.press("BACK");
        assertTrue(h.waitFor(() -> h.activity.currentVod == null, 2000));
        long saved = h.activity.vod.progressFor("m:203").positionMs;
        // The short play overwrote the 120 s row with a smaller position, showing that progress is
        // saved on leaving.
        assertTrue("saved " + saved, saved > 0L && saved < 120_000L);
        // Back on the details, focused, with the buttons for the new position (under a minute: Play).
        assertTrue(Harness.shown(vs.detailsView));
        assertTrue(vs.actionButtons.getChildAt(0).isFocused());
        assertTrue(h.showsText("\u25B6  " + h.string(R.string.play)));
        // Under a minute saved, the details show Play and drop the resume button.
        assertFalse(h.showsText(resume));

        // Resume from a saved position.
        progress("m:203", 120_000L, 3_600_000L);
        h.press("BACK");
        h.waitFor(() -> vs.gridList.hasFocus(), 2000);
        h.press("DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.showsText(resume), 3000));
        h.press("DPAD_CENTER");
        // The saved 120000 ms is passed as the start position.
        assertTrue(h.waitFor(() -> logged("PLAY vod m:203 from 120000"), 3000));
        assertTrue(playing().endsWith("/movie/demo/demo123/203.mp4"));

        // Details that cannot be fetched say so.
        assertTrue(h.waitFor(() -> h.activity.currentVod == null && Harness.shown(vs.detailsView), 5000));
        // With the provider down, the next movie's details cannot be fetched.
        h.provider.stop();
        h.press("BACK");
        h.waitFor(() -> vs.gridList.hasFocus(), 2000);
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.showsText(h.string(R.string.details_failed)), 8000));
    }

    /** German subtitles and audio chosen on the details; the movie has neither: both are said. */
    @Test
    public void movieWithoutTheChosenLanguagesSaysSo() throws Exception {
        VodBrowser vs = start();
        openTile(R.id.tile_movies, "DPAD_RIGHT");
        h.press("DPAD_RIGHT", "DPAD_CENTER"); // categories, then the grid's first movie
        // The details are ready when both language buttons, subtitles and audio, exist.
        assertTrue(h.texts().toString(), h.waitFor(() -> Harness.shown(vs.detailsView) && vs.languageButtons.getChildCount() == 2, 5000));
        for (int button = 0; button < 2; button++) {
            assertTrue(RemoteMoves.focus(h, vs.languageButtons.getChildAt(button)));
            h.press("DPAD_CENTER");
            // The display name is in the test's default locale, as the menu shows it.
            String german = java.util.Locale.GERMAN.getDisplayName();
            assertTrue(h.texts().toString(), h.waitFor(() -> h.showsText(german), 2000));
            h.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // off/original, English, German
        }
        // Both choices are stored for movies as the code "de".
        assertEquals("de", h.activity.state.getMovieSubLang());
        assertEquals("de", h.activity.state.getMovieAudioLang());
        assertTrue(RemoteMoves.focus(h, vs.actionButtons.getChildAt(0)));
        h.press("DPAD_CENTER");
        // The missing-language toasts can only follow once the player is ready with tracks.
        assertTrue(h.waitFor(() -> h.activity.player.getPlaybackState() == androidx.media3.common.Player.STATE_READY, 8000));
        Host.runFor(500);
        String german = java.util.Locale.GERMAN.getDisplayLanguage();
        // Neither German track exists, so a subtitle toast and an audio toast are both shown.
        assertTrue(ShadowToast.showedToast(h.string(R.string.cc_missing, german)));
        assertTrue(ShadowToast.showedToast(h.string(R.string.au_missing, german)));
    }

    @Test
    public void seriesSeasonsEpisodesContinueAndNextEpisode() throws Exception {
        VodBrowser vs = start();
        // Episode 1 was only started (under a minute): it is offered again, not the next one.
        progress("e:3101", 30_000L, 3_600_000L);
        openTile(R.id.tile_series, "DPAD_RIGHT", "DPAD_RIGHT");
        assertTrue(gridIs("s:301"));
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        // The continue button names season 1 episode 1 because that start is under a minute.
        assertTrue(h.texts().toString(), h.waitFor(() -> h.showsText("\u25B6  " + h.string(R.string.continue_episode, 1, 1)), 5000));
        // Episode 1 was watched to the end: the next unwatched one is offered.
        progress("e:3101", 3_600_000L, 3_600_000L);
        h.press("BACK");
        h.waitFor(() -> vs.gridList.hasFocus(), 2000);
        h.press("DPAD_CENTER");
        // The first season's label, with arrows for switching seasons.
        assertTrue(h.waitFor(() -> h.showsText("\u25C0  " + h.string(R.string.season_of, 1, 1, 2) + "  \u25B6"), 5000));
        assertTrue(h.showsText("A small-town detective and a missing boat."));
        assertTrue(h.showsText("E1   The Empty Mooring"));
        assertTrue(h.showsText("E2   Low Tide"));
        String next = h.string(R.string.continue_episode, 1, 2);
        // Continue now offers episode 2 of season 1.
        assertTrue(h.showsText("\u25B6  " + next));
        // RIGHT on the season line shows the next season's episodes.
        for (int i = 0; i < 3 && !vs.seasonLabel.isFocused(); i++) h.press("DPAD_DOWN");
        h.press("DPAD_RIGHT");
        assertTrue(h.showsText("\u25C0  " + h.string(R.string.season_of, 2, 2, 2) + "  \u25B6"));
        assertTrue(h.showsText("E1   Return"));
        // Season 1's episodes are replaced, not added to.
        assertFalse(h.showsText("E2   Low Tide"));
        // Back up to the first action button, still offering episode 2.
        for (int i = 0; i < 3 && !vs.actionButtons.getChildAt(0).isFocused(); i++) h.press("DPAD_UP");

        // Continue plays episode 2; at its end episode 3 (S2 E1) is offered and plays 10 s later.
        h.press("DPAD_CENTER");
        // Episode 2 is stream 3102.
        assertTrue(h.waitFor(() -> playing().endsWith("/series/demo/demo123/3102.mp4"), 3000));
        // At its end the next episode, season 2 episode 1, is announced.
        assertTrue(h.waitFor(() -> h.showsText(h.string(R.string.next_episode_title, 2, 1, "Return")), 8000));
        // Playing 3102 left a progress row.
        assertNotNull(h.activity.vod.progressFor("e:3102"));
        Host.runFor(8000);
        // 8 s after the offer, 3102 is still the current item.
        assertTrue(playing().endsWith("3102.mp4"));
        // A few seconds more and playback moves to 3201 on its own.
        assertTrue(h.waitFor(() -> playing().endsWith("/series/demo/demo123/3201.mp4"), 4000));
        assertEquals("e:3201", h.activity.currentVod.key);
    }

    @Test
    public void favouritesAndContinueWatching() throws Exception {
        VodBrowser vs = start();
        // Only rows neither finished nor empty should appear under continue watching.
        progress("m:202", 600_000L, 3_600_000L);   // left part-way
        // A duration of 0 still lists the movie, as m:204 is expected below.
        progress("m:204", 90_000L, 0L);            // part-way, length unknown
        // A finished movie drops out, so m:201 is not expected.
        progress("m:201", 3_600_000L, 3_600_000L); // finished
        openTile(R.id.tile_movies, "DPAD_RIGHT");
        // Up from Action: All, Recent, Favourites, Continue watching.
        h.press("DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP");
        // Category index 1 is continue watching, with exactly two titles.
        assertTrue(h.waitFor(() -> vs.selectedCategory == 1 && gridKeys().size() == 2, 3000));
        assertTrue(gridKeys().containsAll(List.of("m:202", "m:204")));
        // The first grid item is kept to check toasts and favourites by its title and key.
        VodItem first = (VodItem) vs.gridItems.get(0);

        // Details: (resume, start over,) play, then the favourite button.
        h.press("DPAD_RIGHT", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.showsText("\u2661  " + h.string(R.string.fav_add)), 3000));
        // Up to three RIGHTs until the focused button's text starts with the empty-heart mark.
        for (int i = 0; i < 3 && !String.valueOf(((android.widget.TextView) h.activity.getCurrentFocus()).getText()).startsWith("\u2661"); i++) h.press("DPAD_RIGHT");
        h.press("DPAD_CENTER");
        assertEquals(h.string(R.string.fav_added, first.title), ShadowToast.getTextOfLatestToast());
        // Adding is stored in vod.db at once.
        assertTrue(h.activity.vod.isFavourite(first.key));
        assertTrue(h.showsText("\u2665  " + h.string(R.string.fav_remove)));
        h.press("DPAD_CENTER");
        // A second OK removes the favourite again.
        assertEquals(h.string(R.string.fav_removed_title, first.title), ShadowToast.getTextOfLatestToast());
        assertFalse(h.activity.vod.isFavourite(first.key));
        // A third OK adds it back, so the favourites row has it below.
        h.press("DPAD_CENTER");

        // The favourites row lists it.
        h.press("BACK");
        h.waitFor(() -> vs.gridList.hasFocus(), 2000);
        h.press("BACK");
        assertTrue(h.waitFor(() -> vs.categoriesList.hasFocus(), 2000));
        h.press("DPAD_DOWN");
        // Category index 2 is favourites, holding only this title.
        assertTrue(h.waitFor(() -> vs.selectedCategory == 2 && gridIs(first.key), 3000));

        // Series: an episode left part-way lists its series under continue watching.
        h.activity.vod.getWritableDatabase().execSQL("INSERT INTO progress (key, position, duration, updated, title, poster, series_id)"
                + " VALUES ('e:4102', 120000, 2400000, 1, 'Flat 4B', '', 302)");
        h.press("BACK");
        assertFalse(Harness.shown(vs.screenView));
        // Up to four RIGHTs until the Series tile has focus.
        for (int i = 0; i < 4 && !h.activity.findViewById(R.id.tile_series).isFocused(); i++) h.press("DPAD_RIGHT");
        openTile(R.id.tile_series);
        h.press("DPAD_UP", "DPAD_UP", "DPAD_UP", "DPAD_UP");
        // Series 302 is listed from its episode's progress row.
        assertTrue(h.waitFor(() -> vs.selectedCategory == 1 && gridIs("s:302"), 3000));
    }
}
