package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ProviderServer;
import unnamed.Channel;
import unnamed.CredentialStore;
import unnamed.ProgrammeEntry;
import unnamed.Reminder;

/** The guide download and the EPG grid, run with the remote against stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GuideTest {
    private Harness h;
    private ProviderServer other;

    @After
    public void tearDown() {
        if (h != null) h.stop();
        if (other != null) other.stop();
    }

    /** What the grid draws (it is one custom view: header, time bar, rows). */
    static String grid(MainActivity a) {
        List<String> out = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888)) {
            @Override public void drawText(String text, float x, float y, Paint paint) { out.add(text); }
        };
        a.epgGrid.draw(canvas);
        return String.join(" | ", out);
    }

    /** A copy of stubs/data with one change in account.json (media paths kept pointing at stubs/media). */
    static Path stubData(String from, String to) throws Exception {
        Path data = Files.createTempDirectory("stubdata");
        for (String f : new String[] {"account.json", "live.json", "epg.json", "vod.json", "series.json"}) {
            String text = new String(Files.readAllBytes(Paths.get("stubs/data", f)), "UTF-8");
            if (f.equals("account.json")) {
                text = text.replace(from, to).replace("\"../media/", "\"" + Paths.get("stubs/media").toAbsolutePath() + "/");
            }
            Files.write(data.resolve(f), text.getBytes("UTF-8"));
        }
        return data;
    }

    static String textsOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textsOf(((ViewGroup) v).getChildAt(i))).append(' ');
        return sb.toString();
    }

    /** Moves down the focused list to the row that shows the text, then presses OK. */
    static void chooseRow(Harness h, String text) throws Exception {
        assertTrue("no row " + text + ": " + h.texts(),
                h.pressUntil("DPAD_DOWN", () -> textsOf(h.activity.getCurrentFocus()).contains(text), 12));
        h.press("DPAD_CENTER");
    }

    /** The guide settings page: MENU (on the player, its quick menu's first item), "guide". */
    static void openGuideSettings(Harness h) throws Exception {
        h.press("MENU");
        if (Harness.shown(h.activity.quickMenu)) chooseRow(h, "\u2699");
        // Settings open again on the page last shown.
        if (!((TextView) h.activity.findViewById(R.id.settings_title)).getText().toString().contains(h.string(R.string.settings_guide))) chooseRow(h, h.string(R.string.settings_guide));
    }

    private long lastEpg() {
        return h.activity.state.prefs.getLong("last_epg_ms", 0);
    }

    private Harness launched(String server) throws Exception {
        Harness.clearOfProgrammeChange();
        h = Harness.launch().acceptDisclaimer();
        if (server == null) h.addPlaylist(); else h.addPlaylist(server, "demo", "demo123");
        assertTrue("no guide downloaded", h.waitFor(() -> lastEpg() > 0, 15000));
        return h;
    }

    @Test
    public void guideDownloadKeepsItsWindowAndIsReplacedThenCleared() throws Exception {
        launched(null);
        long first = lastEpg();
        int count = h.activity.epg.countProgrammes();
        // The provider lists 24 h back and 24 h ahead; only -3 h..+7 d of the five guide ids stay.
        try (Cursor c = h.activity.epg.getReadableDatabase().rawQuery(
                "SELECT MIN(stop), MAX(start), COUNT(DISTINCT epg_id) FROM programme", null)) {
            c.moveToFirst();
            assertTrue(c.getLong(0) > first - 3 * 3600000L);
            assertTrue(c.getLong(0) < first - 3600000L);
            assertTrue(c.getLong(1) > first + 20 * 3600000L);
            assertEquals(5, c.getInt(2));
        }
        assertTrue(count > 100);

        // A second download from the settings replaces the first.
        openGuideSettings(h);
        Host.runFor(20);
        chooseRow(h, "\u21BB  EPG");
        assertTrue(h.waitFor(() -> lastEpg() > first, 15000));
        int again = h.activity.epg.countProgrammes();
        assertTrue("old rows kept: " + count + " then " + again, Math.abs(again - count) <= 10);

        // Clear guide empties it, and the grid (drawn before) no longer draws the old programmes.
        h.press("BACK", "BACK", "GUIDE");
        // The header shows the airing programme of the playing channel.
        assertFalse(grid(h.activity).startsWith("World News 24"));
        h.press("BACK");
        openGuideSettings(h);
        chooseRow(h, "\uD83D\uDDD1  EPG");
        assertTrue(h.waitFor(() -> h.activity.epg.countProgrammes() == 0, 3000));
        h.press("BACK", "BACK", "GUIDE");
        assertTrue(Harness.shown(h.activity.guide));
        String drawn = grid(h.activity);
        assertTrue(drawn, drawn.startsWith("World News 24"));
        assertTrue(drawn, drawn.contains(h.string(R.string.no_guide_info)));
        assertFalse(drawn, drawn.contains("Headlines") || drawn.contains("Business") || drawn.contains("Interview"));
    }

    @Test
    public void gzipGuideIsReadAndAFailedDownloadKeepsTheOldGuide() throws Exception {
        // A provider that gzips every answer (the app tells by the magic bytes).
        other = ProviderServer.start(0, stubData("\"auto\"", "\"always\""));
        launched(other.baseUrl());
        long first = lastEpg();
        int count = h.activity.epg.countProgrammes();
        assertTrue("gzip guide not read: " + count, count > 100);

        // The provider goes away: the download fails, the stored guide and its time stay.
        other.stop();
        openGuideSettings(h);
        chooseRow(h, "\u21BB  EPG");
        assertTrue(h.waitFor(() -> !h.activity.epgLoading, 15000));
        assertEquals(first, lastEpg());
        assertEquals(count, (int) h.activity.epg.countProgrammes());
    }

    @Test
    public void gridOpensFromThePlayerRemindsAndPlays() throws Exception {
        launched(null);
        h.press("GUIDE");
        assertTrue(Harness.shown(h.activity.guide));
        // It opens on the channel that plays, with its airing programme.
        String drawn = grid(h.activity);
        assertTrue(drawn, drawn.startsWith(h.activity.epgGrid.currentProgramme().title));
        assertTrue(drawn, drawn.contains("2  World News 24     " + h.string(R.string.grid_ok_watch)));
        assertTrue(drawn, drawn.contains("City Weather"));
        // Logos of the rows arrive and are drawn.
        Channel news = (Channel) h.activity.epgGrid.channels.get(h.activity.epgGrid.selectedRow);
        assertTrue(h.waitFor(() -> h.activity.epgGrid.logoFor.invoke(news) != null, 5000));

        // RIGHT to the next programme: a future one offers a reminder or a recording; OK sets a reminder.
        h.press("DPAD_RIGHT");
        ProgrammeEntry next = h.activity.epgGrid.currentProgramme();
        assertTrue(next.start > System.currentTimeMillis() - 60000);
        assertTrue(grid(h.activity).contains(h.string(R.string.grid_remind_or_record)));
        h.press("DPAD_CENTER");
        List<Reminder> reminders = CredentialStore.remindersNow(h.activity.reminders);
        assertEquals(1, reminders.size());
        assertEquals(next.start, reminders.get(0).startTime);
        assertEquals(101L, reminders.get(0).streamId);
        assertTrue(grid(h.activity).contains(h.string(R.string.grid_reminder_set)));

        // DOWN to City Weather, LEFT back to the airing programme, OK: it plays and the guide goes.
        h.press("DPAD_DOWN");
        assertTrue(h.pressUntil("DPAD_LEFT", () -> grid(h.activity).contains("3  City Weather     " + h.string(R.string.grid_ok_watch)), 4));
        assertTrue(Harness.shown(h.activity.guide));
        h.press("DPAD_CENTER");
        assertFalse(Harness.shown(h.activity.guide));
        assertEquals(102L, h.activity.currentChannel.streamId);
        assertTrue(h.waitFor(() -> h.activity.player.getCurrentMediaItem() != null
                && h.activity.player.getCurrentMediaItem().localConfiguration.uri.toString().contains("/102."), 3000));
    }

    @Test
    public void gridPagesShiftsAndShowsChannelsWithoutGuide() throws Exception {
        launched(null);
        h.press("GUIDE", "DPAD_CENTER");
        assertFalse(Harness.shown(h.activity.guide));
        // Channel 6 (Test Card, no guide id) in Sports: Arena Sport 1, Arena Sport 2, Test Card.
        h.press("6");
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null && h.activity.currentChannel.streamId == 107L, 5000));
        h.press("GUIDE");
        String drawn = grid(h.activity);
        assertTrue(drawn, drawn.startsWith("Test Card"));
        assertTrue(drawn, drawn.contains("6  Test Card     " + h.string(R.string.no_guide_info)));
        // PAGE_UP / CHANNEL_DOWN move a screen of rows.
        h.press("PAGE_UP");
        assertEquals(0, h.activity.epgGrid.selectedRow);
        assertTrue(grid(h.activity).contains("4  Arena Sport 1"));
        h.press("CHANNEL_DOWN");
        assertEquals(2, h.activity.epgGrid.selectedRow);
        h.press("PAGE_UP");
        long before = h.activity.epgGrid.programmesFor(0).isEmpty() ? 0
                : ((ProgrammeEntry) h.activity.epgGrid.programmesFor(0).get(1)).start;
        assertTrue(before > 0);

        // EPG shift +1 h in the guide settings: the grid's programmes move one hour later.
        h.press("BACK");
        openGuideSettings(h);
        assertTrue(textsOf(h.activity.getCurrentFocus()).contains("\u00B1 h"));
        h.press("DPAD_RIGHT");
        assertEquals(1, h.activity.state.prefs.getInt("epg_shift_hours", 0));
        h.press("BACK", "BACK", "GUIDE");
        h.press("PAGE_UP");
        boolean shifted = false;
        for (Object p : h.activity.epgGrid.programmesFor(0)) {
            if (((ProgrammeEntry) p).start == before + 3600000L) shifted = true;
        }
        assertTrue(shifted);
    }
}
