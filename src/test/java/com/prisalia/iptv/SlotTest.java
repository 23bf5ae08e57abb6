package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import stubs.ProviderServer;

import unnamed.ChannelSlot;
import unnamed.MatchResult;

/** Timed channel slots ("games") picked in the guide, edited, saved, refused, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SlotTest {
    private Harness h;
    private ProviderServer other;

    @After
    public void tearDown() {
        if (h != null) h.stop();
        if (other != null) other.stop();
    }

    static List<?> slots(Harness h) {
        return MatchResult.slotsNow(h.activity.slots);
    }

    /** Settings, recordings, "⏱ +": the guide in pick mode; DOWN rows down, OK picks the programme there. */
    static void pickInGuide(Harness h, int down) throws Exception {
        ReminderTest.openSettings(h, h.string(R.string.settings_recordings));
        GuideTest.chooseRow(h, "\u23F1");
        assertTrue(Harness.shown(h.activity.guide));
        assertEquals(h.string(R.string.slot_pick_game), ShadowToast.getTextOfLatestToast());
        // Drawn as the screen draws it (the draw brings the cursor to now): OK picks the airing programme.
        assertTrue(GuideTest.grid(h.activity).contains(h.string(R.string.slot_pick_game)));
        for (int i = 0; i < down; i++) h.press("DPAD_DOWN");
        h.press("DPAD_CENTER");
        assertEquals("slot", h.activity.settingsPage);
    }

    static String hint(Harness h) {
        return ((TextView) h.activity.findViewById(R.id.settings_hint)).getText().toString();
    }

    @Test
    public void gamePickedInTheGuideIsSavedWeeklyAndItsAlarmTunesTheChannel() throws Exception {
        h = ReminderTest.launched();
        pickInGuide(h, 1);
        assertTrue(h.texts().toString(), h.showsText("City Weather"));
        // The weekly row: RIGHT turns it on; then the save row.
        GuideTest.chooseRow(h, "\u21BB");
        assertTrue(h.texts().toString(), h.texts().contains("\u2713"));
        save(h);
        assertEquals(1, slots(h).size());
        ChannelSlot slot = (ChannelSlot) slots(h).get(0);
        assertEquals(102L, slot.streamId);
        assertTrue(slot.weekly);
        assertEquals(h.string(R.string.slot_saved, "City Weather", h.activity.describeSlot(slot, false)), ShadowToast.getTextOfLatestToast());
        assertTrue("the timeline shows", Harness.shown(h.activity.scheduleTimeline));

        // Its alarm opens MainActivity with the slot's id, which tunes the channel.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) h.activity.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(slot.id, intent.getIntExtra("slot", -1));
        h.controller.newIntent(intent);
        Host.runFor(300);
        assertEquals(102L, h.activity.currentChannel.streamId);
    }

    /** DOWN to the editor's save row (only a "✓"; the weekly row may show one too), OK. */
    static void save(Harness h) throws Exception {
        assertTrue(h.pressUntil("DPAD_DOWN", () -> GuideTest.textsOf(h.activity.getCurrentFocus()).trim().equals("\u2713"), 6));
        h.press("DPAD_CENTER");
    }

    /** Moves the focus up the editor to the row whose icon is the label. */
    static void focusRow(Harness h, String label) throws Exception {
        assertTrue(label, h.pressUntil("DPAD_UP", () -> GuideTest.textsOf(h.activity.getCurrentFocus()).startsWith(label), 8));
    }

    @Test
    public void overlappingGameIsRefusedAlsoInAWeeklyRepeatAndAStoredOneIsDeleted() throws Exception {
        h = ReminderTest.launched();
        pickInGuide(h, 0);
        GuideTest.chooseRow(h, "\u21BB");
        save(h);
        assertEquals(1, slots(h).size());
        ChannelSlot first = (ChannelSlot) slots(h).get(0);
        assertTrue(first.weekly);

        // The same hour on another channel overlaps: the editor stays with the message, nothing is saved.
        h.press("BACK");
        pickInGuide(h, 1);
        save(h);
        String overlap = h.string(R.string.slot_overlap, first.channelName, h.activity.describeSlot(first, false));
        assertEquals(overlap, hint(h));
        assertEquals(1, slots(h).size());
        // A week later it meets the weekly repeat; a day after that it is free.
        focusRow(h, "\uD83D\uDCC5");
        for (int i = 0; i < 7; i++) h.press("DPAD_RIGHT");
        save(h);
        assertEquals(overlap, hint(h));
        focusRow(h, "\uD83D\uDCC5");
        h.press("DPAD_RIGHT");
        save(h);
        assertEquals(2, slots(h).size());
        ChannelSlot later = (ChannelSlot) slots(h).get(1);
        assertEquals(102L, later.streamId);
        assertTrue(later.start - first.start >= 8 * 86400000L - 3600000L);

        // Opened from the timeline, the stored slot is deleted from its editor.
        h.press("BACK");
        h.activity.showSchedule();
        Host.runFor(100);
        h.press("DPAD_CENTER");
        assertEquals("slot", h.activity.settingsPage);
        GuideTest.chooseRow(h, "\uD83D\uDDD1");
        assertEquals(h.string(R.string.slot_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(1, slots(h).size());
    }

    @Test
    public void searchListsGamesFoundInChannelNamesPlaysOneOnAndOffersToRecordALaterOne() throws Exception {
        // A provider whose sport channels carry game times in their names (UTC), one on now, one later.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long hour = 3600000L, now = System.currentTimeMillis() / 60000 * 60000;
        Path data = GuideTest.stubData("\"auto\"", "\"auto\"");
        String live = new String(Files.readAllBytes(data.resolve("live.json")), "UTF-8")
                .replace("\"Arena Sport 1\"", "\"Arena Sport 1 | Cup start:" + utc.format(new Date(now - hour)) + " stop:" + utc.format(new Date(now + hour)) + "\"")
                .replace("\"Arena Sport 2\"", "\"Arena Sport 2 | Final start:" + utc.format(new Date(now + 2 * hour)) + " stop:" + utc.format(new Date(now + 4 * hour)) + "\"");
        Files.write(data.resolve("live.json"), live.getBytes("UTF-8"));
        other = ProviderServer.start(0, data);
        h = Harness.launch().acceptDisclaimer().addPlaylist(other.baseUrl(), "demo", "demo123");
        h.waitFor(() -> Harness.shown(h.activity.startScreen), 3000);

        openSearch(h, "arena");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.search_games)));
        assertTrue(h.texts().toString(), h.texts().contains(h.activity.formatDateTime(now + 2 * hour)));
        // The later game: OK offers to record it, from its start to its stop.
        h.pressUntil("DPAD_DOWN", () -> GuideTest.textsOf(h.activity.searchList.getFocusedChild()).contains("Final"), 12);
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText("\u23FA  " + h.activity.formatTime(now + 2 * hour) + " \u2013 " + h.activity.formatTime(now + 4 * hour)));

        // The game on now: OK plays its channel.
        h.press("BACK");
        openSearch(h, "cup");
        h.pressUntil("DPAD_DOWN", () -> GuideTest.textsOf(h.activity.searchList.getFocusedChild()).contains("Cup"), 12);
        h.press("DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null && h.activity.currentChannel.streamId == 104, 3000));
    }

    /** The hub's search button, then the query typed; waits for the answer. */
    static void openSearch(Harness h, String query) throws Exception {
        h.waitFor(() -> Harness.shown(h.activity.startScreen), 3000);
        android.view.View search = h.activity.findViewById(R.id.hub_search);
        for (int i = 0; i < 6 && !search.isFocused(); i++) h.press("DPAD_UP");
        for (int i = 0; i < 8 && !search.isFocused(); i++) h.press("DPAD_RIGHT");
        h.press("DPAD_CENTER");
        assertTrue(h.activity.searchInput.isFocused());
        h.activity.searchInput.getText().clear();
        h.press("text:" + query);
        h.waitFor(() -> h.activity.searchStatus.getText().toString().matches("\\d+ .*"), 3000);
        Host.runFor(300);
    }
}
