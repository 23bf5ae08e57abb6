/*
 * Robolectric tests that drive search from the start hub with remote keys and check what the
 * result list shows and what OK on a result does. Before each test, openSearch walks the focus to
 * the search button and presses OK; after it, the harness in the shared field h is stopped. The
 * helpers type a query and wait for its answer, walk down the results counting matching rows, map
 * the focused row back to its result object, and read the playing stream's URI.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Search from the start hub's search button: debounced typing, result sections, OK on a result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SearchTest {
    private Harness h;

    @Before
    public void openSearch() throws Exception {
        h = Harness.onHub();
        View search = h.activity.findViewById(R.id.hub_search);
        // Up first, at most 6 presses, then right, at most 8; either loop stops once the button
        // has focus, and if it never does, the check after OK fails.
        for (int i = 0; i < 6 && !search.isFocused(); i++) h.press("DPAD_UP");
        for (int i = 0; i < 8 && !search.isFocused(); i++) h.press("DPAD_RIGHT");
        h.press("DPAD_CENTER");
        assertTrue("OK on the search button opens the search", h.activity.searchInput.isFocused());
    }

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    /** Types a new query into the focused search field and waits for its answer. */
    private void type(String query) throws Exception {
        // Clearing first makes the new text replace the previous query instead of being appended
        // to it.
        h.activity.searchInput.getText().clear();
        h.press("text:" + query);
        // Waits up to 3 s for the status to name the query or to start with a number and a space;
        // the result is ignored, so a timeout fails only in the caller's assertions.
        h.waitFor(() -> h.activity.searchStatus.getText().toString().contains(query)
                || h.activity.searchStatus.getText().toString().matches("\\d+ .*"), 3000);
        // The condition is never true, so this only lets 300 ms run after the status changes,
        // before the caller reads the screen.
        h.waitFor(() -> false, 300);
    }

    /** Moves down the result list to the nth row (from 1) showing text, and presses OK. */
    private void choose(String text, int nth) throws Exception {
        View last = null;
        // At most 20 presses; a row counts only when focus has moved to a new one, so DOWN at the
        // list's end does not count the same row twice. With nth 2 and matches on rows 1 and 3, it
        // stops after the third press.
        for (int i = 0; i < 20 && nth > 0; i++) {
            h.press("DPAD_DOWN");
            View row = h.activity.searchList.getFocusedChild();
            if (row != last && textOf(row).contains(text)) nth--;
            last = row;
        }
        assertEquals("reached " + text, 0, nth);
        h.press("DPAD_CENTER");
    }

    private Object focusedResult() {
        View row = h.activity.searchList.getFocusedChild();
        // Null when no row has focus; otherwise the focused row's adapter position indexes
        // searchResults.
        return row == null ? null : h.activity.searchResults.get(h.activity.searchList.getChildAdapterPosition(row));
    }

    private static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        // Each TextView's text followed by a space, then its children's text, depth first, so a
        // row's text includes its nested labels.
        if (v instanceof android.widget.TextView) b.append(((android.widget.TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) b.append(textOf(((android.view.ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private String playing() {
        // An empty string when nothing is loaded, so the callers' endsWith and contains never get
        // null.
        return h.activity.player.getCurrentMediaItem() == null ? "" : String.valueOf(h.activity.player.getCurrentMediaItem().localConfiguration.uri);
    }

    @Test
    public void typingFindsChannelsAndOkPlaysOne() throws Exception {
        h.press("text:arena"); // 150 ms after the key: less than the 350 ms the search waits
        Host.runFor(50);
        assertFalse("the search waits for the typing to pause", textOf(h.activity.searchList).contains("Arena Sport 2"));
        h.waitFor(() -> h.showsText("Arena Sport 2"), 3000);
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.search_channels)) && h.showsText("4  Arena Sport 1"));
        assertTrue(h.showsText(h.string(R.string.search_results, 2)));
        choose("Arena Sport 2", 1);
        // Either stream form of channel 105 is accepted; the next line asserts the full path.
        h.waitFor(() -> playing().endsWith("/105.ts") || playing().endsWith("/105.m3u8"), 3000);
        assertTrue(playing(), playing().contains("/live/demo/demo123/105."));
        assertFalse(Harness.shown(h.activity.searchPanel));
    }

    @Test
    public void sectionsForCategoriesProgrammesMoviesAndSeries() throws Exception {
        type("news");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.search_categories)) && h.showsText("News"));
        // City Weather shows "Weather Now" and "Week Ahead" in turn: one is on now, the other later.
        type("we");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.search_on_now)) && h.showsText(h.string(R.string.search_later)));
        type("harbour");
        assertTrue(h.texts().toString(), h.showsText("Harbour Lights") && h.showsText("Quiet Harbour"));
        // OK on a programme later offers to record it.
        type("we");
        for (int i = 0; i < 12 && !(focusedResult() instanceof unnamed.UpcomingItem); i++) h.press("DPAD_DOWN");
        String title = ((unnamed.UpcomingItem) focusedResult()).programme.title;
        h.press("DPAD_CENTER");
        h.waitFor(() -> h.showsText("\u23FA  "), 2000);
        assertTrue(h.texts().toString(), h.showsText("\u23FA  ") && h.showsText(title));
    }

    @Test
    public void okOnAMovieOpensItsDetails() throws Exception {
        type("harbour");
        choose("Harbour Lights", 1);
        h.waitFor(() -> h.showsText("A lighthouse keeper's last winter on the coast."), 3000);
        assertTrue(h.texts().toString(), h.showsText("A lighthouse keeper's last winter on the coast."));
    }

    @Test
    public void parentalFilterHidesAdultResultsAndNothingFoundShows() throws Exception {
        type("lounge");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.search_nothing, "lounge")));
        assertFalse(h.showsText("Late Lounge"));
        type("zzzq");
        assertTrue(h.showsText(h.string(R.string.search_nothing, "zzzq")));
        // With the parental control off, the adult channel is found.
        h.activity.state.prefs.edit().putBoolean("parental_off", true).apply();
        type("lounge");
        assertTrue(h.texts().toString(), h.showsText("Late Lounge"));
    }
}
