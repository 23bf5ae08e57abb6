package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.CredentialStore;
import unnamed.ProgrammeEntry;
import unnamed.Reminder;

/** Reminders set from the guide, listed, removed, and shown when due. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ReminderTest {
    private Harness h;

    @After
    public void tearDown() {
        AppUtils.hangCheckEnabled = true;
        if (h != null) h.stop();
    }

    static Harness launched() throws Exception {
        Harness.clearOfProgrammeChange();
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        assertTrue("no guide", h.waitFor(() -> h.activity.state.prefs.getLong("last_epg_ms", 0) > 0, 15000));
        return h;
    }

    /** MENU, the quick menu's settings row, then the named section. */
    static void openSettings(Harness h, String section) throws Exception {
        h.press("MENU");
        if (Harness.shown(h.activity.quickMenu)) GuideTest.chooseRow(h, "\u2699");
        GuideTest.chooseRow(h, section);
    }

    /** Lets the fake clock run ms at once (the hang watchdog is off: the real clock stands). */
    static void skip(long ms) throws Exception {
        AppUtils.hangCheckEnabled = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Host.runFor(50);
    }

    @Test
    public void reminderSetInTheGuideIsListedAndRemoved() throws Exception {
        h = launched();
        h.press("GUIDE");
        // Drawn as the screen draws it (the draw brings the cursor to now), then RIGHT to the next programme.
        assertTrue(GuideTest.grid(h.activity).contains(h.string(R.string.grid_ok_watch)));
        h.press("DPAD_RIGHT");
        ProgrammeEntry next = h.activity.epgGrid.currentProgramme();
        h.press("DPAD_CENTER");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Reminder set: " + next.title));
        assertEquals(1, CredentialStore.remindersNow(h.activity.reminders).size());
        h.press("BACK");

        // Settings, recordings, the list: the reminder is a row; OK shows it, its remove item removes it.
        openSettings(h, h.string(R.string.settings_recordings));
        GuideTest.chooseRow(h, h.string(R.string.recordings_title));
        assertTrue(h.texts().toString(), h.showsText("\u23F0  " + next.title));
        GuideTest.chooseRow(h, "\u23F0  " + next.title);
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.reminder_remove)));
        h.choose("DPAD_UP", h.string(R.string.reminder_remove));
        assertEquals(h.string(R.string.reminder_removed, next.title), ShadowToast.getTextOfLatestToast());
        assertTrue(CredentialStore.remindersNow(h.activity.reminders).isEmpty());
    }

    @Test
    public void dueReminderShowsThePanelFor90sUnlessItsChannelIsOn() throws Exception {
        h = launched();
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null, 5000));
        long watched = h.activity.currentChannel.streamId;
        long other = watched == 101 ? 102 : 101;
        long now = System.currentTimeMillis();
        // One on the channel on screen, one on another, one long past (over 10 min ago), one later.
        h.activity.reminders.saveReminders(new ArrayList<>(Arrays.asList(
                new Reminder("On now", "Here", watched, now + 30000),
                new Reminder("Old show", "There", other, now - 1200000),
                new Reminder("Late show", "There", other, now + 3600000))));
        TextView panel = h.activity.reminderPanel;
        skip(21000);
        // The one on the watched channel is dropped without a panel.
        assertFalse(Harness.shown(panel));
        assertEquals(2, CredentialStore.remindersNow(h.activity.reminders).size());

        h.activity.reminders.saveReminders(new ArrayList<>(Arrays.asList(
                new Reminder("Big match", "Arena", other, now + 60000),
                new Reminder("Late show", "There", other, now + 3600000))));
        skip(21000);
        // Shown (over the start screen) at a tick within the last 21 s; it hides 90 s after.
        assertTrue(Harness.shown(panel));
        android.view.ViewGroup root = (android.view.ViewGroup) panel.getParent();
        assertEquals(root.getChildCount() - 1, root.indexOfChild(panel));
        assertEquals("\u23f0  " + h.string(R.string.reminder_panel, "Big match", "Arena") + "   \u25b6  "
                + h.string(R.string.watch), panel.getText().toString());
        assertEquals(1, CredentialStore.remindersNow(h.activity.reminders).size());
        skip(68000);
        assertTrue(Harness.shown(panel));
        skip(22000);
        assertFalse(Harness.shown(panel));

        // Due again: OK on the remote watches the reminder's channel and hides the panel.
        h.activity.reminders.saveReminders(new ArrayList<>(Arrays.asList(
                new Reminder("Replay", "There", other, System.currentTimeMillis() + 30000))));
        skip(21000);
        assertTrue(Harness.shown(panel));
        h.press("DPAD_CENTER");
        assertFalse(Harness.shown(panel));
        assertEquals(other, h.activity.currentChannel.streamId);
        assertTrue(h.waitFor(() -> h.activity.player.getCurrentMediaItem().localConfiguration.uri.toString()
                .contains("/" + other + "."), 3000));
    }
}
