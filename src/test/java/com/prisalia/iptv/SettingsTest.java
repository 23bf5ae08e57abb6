/*
 * Checks the settings pages by pressing remote keys on a TV-sized Robolectric screen, then
 * comparing the stored preferences and the texts each row shows. Before each test a fresh Harness
 * is opened on the hub, and after each test it is stopped. open() reaches a section from the hub
 * or from any open page. row() walks the focus to an adapter position. shown() flattens that row's
 * texts. Rows are stepped with DPAD_RIGHT and run with DPAD_CENTER, and pages are opened again to
 * check that the values survive a rebuild.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings pages, opened with MENU on the start hub; each row stepped or chosen with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SettingsTest {
    /**
     * Holds the running activity and the key input for one test; start() replaces it before every
     * test.
     */
    private Harness h;

    @Before
    public void start() throws Exception {
        h = Harness.onHub();
    }

    @After
    public void stop() {
        // If start() threw before assigning the harness, there is nothing to stop.
        if (h != null) h.stop();
    }

    /** MENU on the hub (or BACK up to the sections list), then the section's row and OK. */
    private void open(String section) throws Exception {
        // Three cases: with the panel hidden, MENU opens the sections list; with a page open, BACK
        // returns to the list; with the list already showing, no key is pressed.
        if (!Harness.shown(h.activity.settingsPanel)) h.press("MENU");
        else if (h.activity.settingsPage != null) h.press("BACK");
        assertTrue("the settings list the sections", h.showsText(h.string(R.string.settings_playback)) && h.showsText(h.string(R.string.settings_system)));
        // Counts DOWN presses from the first section, e.g. a section at index 2 takes two presses.
        // An unknown section gives indexOf -1, so there are no presses, OK opens the first
        // section, and the assertion below fails.
        for (int i = 0; i < MainActivity.SETTINGS_SECTIONS.indexOf(section); i++) h.press("DPAD_DOWN");
        h.press("DPAD_CENTER");
        assertEquals("focus: " + h.activity.getCurrentFocus(), section, h.activity.settingsPage);
    }

    /** Moves the focus to the row (from the page's first row, focused when it opens). */
    private void row(int position) throws Exception {
        // The direction is worked out again before each press, and the cap of 12 stops the loop
        // when a row never takes focus, so the assertion reports the focused view instead of
        // hanging.
        for (int i = 0; i < 12 && focusedRow() != position; i++) h.press(focusedRow() < position ? "DPAD_DOWN" : "DPAD_UP");
        assertEquals("focus: " + h.activity.getCurrentFocus(), position, focusedRow());
    }

    private int focusedRow() {
        // Gives the adapter position of the list child that holds the focus, which is the position
        // row() compares against its target.
        return h.activity.settingsList.getChildAdapterPosition(h.activity.settingsList.getFocusedChild());
    }

    /** The row's texts: label and value. */
    private String shown(int position) {
        // The row must be laid out for a view holder to exist, so callers move the focus to it
        // first.
        return textOf(h.activity.settingsList.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String textOf(View v) {
        StringBuilder b = new StringBuilder();
        // Collects the texts depth first, with a space after each, e.g. label "Format" and value
        // "ts" give "Format ts"; that is why the tests check endsWith.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append(' ');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(textOf(((ViewGroup) v).getChildAt(i)));
        return b.toString().trim();
    }

    private SharedPreferences prefs() {
        // Reads the very preferences the activity's state writes, so the asserts see what the rows
        // stored.
        return h.activity.state.prefs;
    }

    @Test
    public void stepperRowsChangeTheirValueAndKeepIt() throws Exception {
        // Each stepper row gets one RIGHT from its default: the format becomes "ts", the switch
        // rows show a check mark, and the position row shows 1.
        open("playback");
        row(1);
        h.press("DPAD_RIGHT");
        assertEquals("ts", prefs().getString("format_override", null));
        assertTrue(shown(1), shown(1).endsWith("ts"));
        row(2);
        h.press("DPAD_RIGHT");
        assertTrue(prefs().getBoolean("audio_passthrough", false));
        assertTrue(shown(2), shown(2).endsWith("\u2713"));
        row(3);
        h.press("DPAD_RIGHT");
        assertTrue(prefs().getBoolean("preview_highlighted", false));
        assertTrue(shown(3).endsWith("\u2713"));
        row(4);
        h.press("DPAD_RIGHT");
        assertTrue(h.activity.state.isLiveCc());
        assertTrue(shown(4), shown(4).endsWith("\u2713"));
        row(6);
        h.press("DPAD_RIGHT");
        assertEquals(1, h.activity.state.getCapPosition());
        assertTrue(shown(6), shown(6).endsWith("1"));
        row(8);
        // The picture text is taken before the press, so the test checks that it changed without
        // fixing what it reads.
        String picture = shown(8);
        h.press("DPAD_RIGHT");
        assertEquals(1, prefs().getInt("picture_mode", 0));
        assertFalse(picture.equals(shown(8)));

        open("guide");
        // The guide page opens focused on row 0, so this RIGHT sets a one-hour shift: 1 ×
        // 3,600,000 ms is the guide offset checked next.
        h.press("DPAD_RIGHT");
        assertEquals(1, prefs().getInt("epg_shift_hours", 0));
        assertEquals(3600000L, h.activity.epg.timeOffset);
        assertTrue(shown(0), shown(0).endsWith("1"));
        row(1);
        h.press("DPAD_RIGHT");
        assertEquals(1, prefs().getInt("clock_mode", 0));
        assertTrue(shown(1), shown(1).contains("12"));
        row(2);
        String zone = shown(2);
        h.press("DPAD_RIGHT");
        assertFalse(prefs().getString("time_zone", "").isEmpty());
        assertFalse(zone.equals(shown(2)));
        // Kept so the row can be compared after the page is built again.
        String zoneShown = shown(2);

        open("recordings");
        row(3);
        String drive = shown(3);
        h.press("DPAD_RIGHT");
        assertFalse(drive.equals(shown(3)));
        // The drive row cycles through the choices; up to three more presses reach the expected
        // drive, whose id is stored in record_dir and compared in lower case.
        for (int i = 0; i < 3 && !shown(3).endsWith("SanDisk USB drive"); i++) h.press("DPAD_RIGHT");
        assertEquals("1234-abcd", prefs().getString("record_dir", "").toLowerCase(Locale.ROOT));
        assertTrue(shown(3), shown(3).endsWith("SanDisk USB drive"));

        // Kept: the pages built again show the stored values.
        h.press("BACK", "BACK");
        // The two BACKs close the page and then the panel, so the next open() goes through MENU
        // and builds the pages again from the stored values.
        assertFalse(Harness.shown(h.activity.settingsPanel));
        open("guide");
        assertTrue(shown(0), shown(0).endsWith("1"));
        assertEquals(3600000L, h.activity.epg.timeOffset);
        assertEquals(zoneShown, shown(2));
        open("playback");
        assertTrue(shown(1), shown(1).endsWith("ts"));
        assertTrue(shown(2).endsWith("\u2713"));
    }

    @Test
    public void systemAndGuideRowsClearTheirDataAndCountsShowIt() throws Exception {
        open("system");
        // The counts row fills in after the data loads, so the test waits until the EPG count is
        // above zero; the pattern then needs the two icon counts to be 4 and 2.
        h.waitFor(() -> shown(5).contains("EPG") && !shown(5).contains("EPG 0"), 3000);
        assertTrue(shown(5), shown(5).matches(".*EPG [1-9]\\d*\\s+\uD83C\uDFAC 4\\s+\uD83C\uDF9E 2"));
        // The system page opens on row 0, and OK there shows the title line with the app name.
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText("\u2139  " + h.string(R.string.app_name)));

        // A file planted in the logos cache folder; OK on row 3 must delete it.
        File stale = new File(h.activity.getCacheDir(), "logos/stale.png");
        assertTrue(stale.createNewFile());
        row(3);
        h.press("DPAD_CENTER");
        assertFalse("the logo cache is emptied", stale.exists());

        // Row 4 clears the library, and the counts row then drops both icon counts to 0, matching
        // an empty movie table.
        row(4);
        h.press("DPAD_CENTER");
        h.waitFor(() -> shown(5).contains("\uD83C\uDFAC 0"), 3000);
        assertTrue(shown(5), shown(5).contains("\uD83C\uDFAC 0") && shown(5).contains("\uD83C\uDF9E 0"));
        assertEquals(0, h.activity.vod.countRows("movie"));

        open("guide");
        row(3);
        h.press("DPAD_CENTER");
        open("system");
        h.waitFor(() -> shown(5).contains("EPG 0"), 3000);
        // The trailing space keeps "EPG 0" from matching a longer number that starts with 0.
        assertTrue(shown(5), shown(5).contains("EPG 0 "));
    }

    @Test
    public void choosingALanguageKeepsItAndRecreatesTheActivityInIt() throws Exception {
        open("language");
        MainActivity before = h.activity;
        // Row 7 is the German entry; OK recreates the activity.
        row(7);
        assertTrue(shown(7), shown(7).endsWith("Deutsch"));
        h.press("DPAD_CENTER");
        Host.runFor(300);
        // The controller now holds a new instance, so the test fetches it again; the old reference
        // is kept only to prove the two differ.
        h.activity = h.controller.get();
        assertFalse("a new activity", h.activity == before);
        assertEquals("de", prefs().getString("app_language", ""));
        assertEquals("de", h.activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // It comes back on the language page, the choice marked.
        h.waitFor(() -> Harness.shown(h.activity.settingsPanel), 2000);
        assertEquals("language", h.activity.settingsPage);
        assertTrue(shown(7), shown(7).startsWith("\u2713") && shown(7).endsWith("Deutsch"));
        // The screens are in German now: the page's title.
        assertTrue(h.texts().toString(), h.showsText("\u2699  Sprache"));
        // The TV's own language again.
        row(0);
        h.press("DPAD_CENTER");
        Host.runFor(300);
        h.activity = h.controller.get();
        // The default "x" tells an empty stored value apart from a missing key; choosing row 0
        // stores the empty string.
        assertEquals("", prefs().getString("app_language", "x"));
        // With no app language stored, the first locale matches the JVM default.
        assertEquals(Locale.getDefault(), h.activity.getResources().getConfiguration().getLocales().get(0));
    }
}
