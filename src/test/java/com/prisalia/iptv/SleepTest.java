/*
 * Tests the sleep timer chosen on the playback settings page. Time is moved with
 * ReminderTest.skip, and the test reads the latest toast and the "IPTV" log tag to see the warning
 * and the timer running out. A second case checks that a recording in progress holds the timer
 * back until it stops.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;
import unnamed.RecordSession;

/** The sleep timer, set in the playback settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SleepTest {
    private Harness h;

    @After
    public void tearDown() {
        // Puts back static flags and the recording singleton that live beyond one activity, so
        // they do not carry into the next test in the same JVM.
        AppUtils.hangCheckEnabled = true;
        RecordSession.sInstance = null;
        MainActivity.playerOnScreen = false;
        if (h != null) h.stop();
    }

    static boolean leftTheScreen() {
        // The timer running out is detected by its log message rather than by the screen.
        return ShadowLog.getLogsForTag("IPTV").stream().anyMatch(l -> l.msg.startsWith("SLEEP timer ran out"));
    }

    /** Settings, playback, the sleep row, then the option with that text. */
    static void setSleep(Harness h, String option) throws Exception {
        ReminderTest.openSettings(h, h.string(R.string.settings_playback));
        GuideTest.chooseRow(h, h.string(R.string.sleep_title));
        // Checks that the option list opened by finding its 120-minute entry before choosing.
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.sleep_min, 120)));
        GuideTest.chooseRow(h, option);
    }

    @Test
    public void sleepTimerWarnsInTheLastMinuteThenLeavesTheScreen() throws Exception {
        h = ReminderTest.launched();
        setSleep(h, h.string(R.string.sleep_min, 15));
        assertEquals(h.string(R.string.sleep_set, 15), ShadowToast.getTextOfLatestToast());
        // 14 min 10 s into a 15-minute timer leaves 50 s, hence the warning toast with 50; one
        // more minute passes the deadline, and sleepDeadline is reset to 0.
        ReminderTest.skip(14 * 60000 + 10000);
        assertFalse(leftTheScreen());
        assertEquals(h.string(R.string.sleep_soon, 50), ShadowToast.getTextOfLatestToast());
        ReminderTest.skip(60000);
        assertTrue(leftTheScreen());
        assertEquals(0L, h.activity.sleepDeadline);
    }

    @Test
    public void sleepTimerWaitsForARecordNowRecording() throws Exception {
        Host.installMediaStore();
        h = ReminderTest.launched();
        // Recording starts only once the player plays; the skip then runs 20 s past the deadline,
        // and the timer shows the waiting toast instead of leaving.
        assertTrue(h.waitFor(() -> h.activity.player != null && h.activity.player.isPlaying(), 10000));
        h.press("MEDIA_RECORD");
        assertTrue(h.waitFor(() -> h.activity.recorder.recording, 5000));
        setSleep(h, h.string(R.string.sleep_min, 15));
        ReminderTest.skip(15 * 60000 + 20000);
        assertEquals(h.string(R.string.sleep_wait_rec), ShadowToast.getTextOfLatestToast());
        assertFalse(leftTheScreen());
        // The recording stops: the timer runs out within the next 61 s (checked every 5 s).
        h.press("BACK");
        h.press("MEDIA_RECORD");
        assertTrue(h.waitFor(() -> !h.activity.recorder.recording, 5000));
        // 70 s is more than the 61 s the timer may take after the recording ends.
        ReminderTest.skip(70000);
        assertTrue(leftTheScreen());
    }
}
