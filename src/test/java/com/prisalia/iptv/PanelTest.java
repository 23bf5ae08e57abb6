package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.Licence;
import unnamed.RecordingSchedule;
import unnamed.ScheduleStore;
import unnamed.TypefaceLoader;

/** The device panel: check-in and activation against the refusing stand-in, licence, clock. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PanelTest {

    static int checkinCount(Harness h) {
        String log = StartupTest.checkinsSafe(h);
        return log.isEmpty() ? 0 : log.split("\n").length;
    }

    /** How long until the main looper runs r (-1: not queued). */
    static long delayOf(Runnable r) throws Exception {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        Field next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
            if (m.getCallback() == r) return m.getWhen() - SystemClock.uptimeMillis();
        }
        return -1;
    }

    static boolean queued(Runnable r) {
        try {
            return delayOf(r) >= 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void activationCheckShowsCheckingThenNotYet() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer();
        try {
            assertTrue(h.waitFor(() -> checkinCount(h) == 1, 3000));
            h.press("DPAD_CENTER"); // ↻ on the activation screen
            assertTrue(h.texts().toString(), h.showsText(h.string(R.string.act_checking)));
            assertTrue(h.waitFor(() -> checkinCount(h) == 2, 3000));
            // While activation waits, a refused check-in is retried every 10 s.
            assertTrue(h.waitFor(() -> h.activity.panelFailures == 2, 3000));
            long retry = delayOf(h.activity.panelCheckInTask);
            assertTrue("retry in " + retry, retry > 9000 && retry <= 10000);
            // 20 s without an answer: "not yet".
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals(h.string(R.string.act_not_yet), ShadowToast.getTextOfLatestToast());
            assertTrue(Harness.shown(h.activity.findViewById(R.id.activate_screen)));
            // Each press that gets no activation answers once.
            ShadowToast.reset();
            h.press("DPAD_CENTER");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            assertEquals(h.string(R.string.act_not_yet), ShadowToast.getTextOfLatestToast());
            // Nothing fakes a licence.
            assertEquals("", StartupTest.state().getString("licence", ""));
            assertFalse(Harness.shown(h.activity.licenceScreen));
        } finally {
            h.stop();
        }
    }

    @Test
    public void refusedCheckInsBackOff() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        ActivityController<MainActivity> next = null;
        try {
            // A new start with the playlist: no activation screen, so the retries back off.
            // No check-in of the first start may still be under way.
            assertTrue(h.waitFor(() -> queued(h.activity.panelCheckInTask), 5000));
            int before = checkinCount(h);
            h.controller.pause().stop().destroy();
            h.controller = null;
            next = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity a = next.get();
            List<Long> delays = new ArrayList<>();
            for (int n = 1; n <= 5; n++) {
                int failures = n;
                assertTrue(h.waitFor(() -> a.panelFailures == failures, 5000));
                long delay = delayOf(a.panelCheckInTask);
                delays.add((delay + 500) / 1000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
            }
            assertEquals(Arrays.asList(60L, 120L, 240L, 300L, 300L), delays);
            assertTrue(h.waitFor(() -> a.panelFailures == 6, 5000));
            assertEquals(before + 6, checkinCount(h));
            assertFalse(Harness.shown(a.licenceScreen));
        } finally {
            if (next != null) next.pause().stop().destroy();
            h.stop();
        }
    }

    @Test
    public void expiredStoredLicenceStopsPlaybackAndRecordings() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        ActivityController<MainActivity> next = null;
        try {
            // The recorder is one per process: a recording another test left running would keep
            // playback going (the rule's exception).
            if (h.activity.recorder.recording) h.activity.recorder.stopRecording();
            // Without a licence nothing is blocked: the channel plays.
            assertTrue(h.waitFor(() -> h.activity.player.isPlaying(), 8000));
            Host.runFor(2500);
            assertFalse(Harness.shown(h.activity.licenceScreen));
            assertTrue(h.activity.player.isPlaying());
            h.controller.pause().stop().destroy();
            h.controller = null;

            // The test's own setup: a licence that ended yesterday, stored as the app stores one,
            // and a recording that should have started a minute ago.
            long now = Instant.now().toEpochMilli();
            StartupTest.state().edit().putString("licence",
                    new Licence("trial", now - 86400000L, false, "EUR", 0, 0, false).toJson()).commit();
            ScheduleStore schedules = new ScheduleStore(RuntimeEnvironment.getApplication());
            schedules.saveList(new ArrayList<>(List.of(new RecordingSchedule(7, 101, "World News 24", "News",
                    now - 60000, now + 3600000, "", ""))));

            next = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity a = next.get();
            assertTrue(h.waitFor(() -> Harness.shown(a.licenceScreen), 5000));
            Host.runFor(1500);
            assertFalse(a.player.isPlaying());
            assertFalse(a.recorder.recording);
            assertNull(a.recorder.serviceId);
            // The alarm's way: RecordService skips the schedule and stops.
            ServiceController<RecordService> service = Robolectric.buildService(RecordService.class,
                    new Intent().putExtra("schedule_id", 7)).create().startCommand(0, 1);
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            assertFalse(a.recorder.recording);
        } finally {
            if (next != null) next.pause().stop().destroy();
            h.stop();
        }
    }

    @Test
    public void expiredLicenceHoldsAPlaylistAddedFromActivation() throws Exception {
        // The test's own setup: a licence that ended yesterday, stored as a check-in stores one.
        Licence licence = new Licence("trial", Instant.now().toEpochMilli() - 86400000L, true, "EUR", 30, 90, false);
        StartupTest.state().edit().putString("licence", licence.toJson()).commit();
        Harness h = Harness.launch().acceptDisclaimer();
        try {
            assertTrue(Harness.shown(h.activity.findViewById(R.id.activate_screen)));
            h.addPlaylist();
            assertTrue(h.waitFor(() -> Harness.shown(h.activity.licenceScreen), 5000));
            Host.runFor(2500);
            assertNull(h.activity.currentChannel);
            assertFalse(h.activity.player.isPlaying());
            assertTrue(h.texts().toString(), h.showsText(h.activity.getString(R.string.lic_days_left, 0))
                    && h.showsText(h.activity.getString(R.string.lic_price, "€30", "€90")));
        } finally {
            h.stop();
        }
    }

    @Test
    public void expiredLicenceKeepsARunningRecording() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        try {
            assertTrue(h.waitFor(() -> h.activity.player.isPlaying(), 8000));
            h.press("MEDIA_RECORD");
            assertTrue(h.waitFor(() -> h.activity.recorder.recording, 5000));
            // The licence ends while recording; the check (at start-up and after each accepted
            // check-in, which this panel never gives) is run directly.
            StartupTest.state().edit().putString("licence", new Licence("trial", 0, true, "EUR", 0, 0, false).toJson()).commit();
            h.activity.handler.post(h.activity.trialCheckTask);
            Host.runFor(500);
            assertTrue(Harness.shown(h.activity.licenceScreen));
            assertTrue(h.activity.recorder.recording);
            assertTrue(h.activity.player.isPlaying());
        } finally {
            // The recorder is one per process: later tests must not find it recording.
            h.activity.recorder.stopRecording();
            h.stop();
        }
    }

    @Test
    public void serverDateSetsTheClock() throws Exception {
        // The app's clock runs two days ahead (as after a bad sync); the stubs send the real
        // time in their Date header.
        long real = Instant.now().toEpochMilli();
        TypefaceLoader.lastUpdateMillis = real + 2 * 86400000L;
        TypefaceLoader.lastSyncMillis = SystemClock.elapsedRealtime();
        // A licence that ends tomorrow: expired by the app's clock until the server corrects it.
        Licence licence = new Licence("trial", real + 86400000L, false, "EUR", 0, 0, false);
        assertTrue(Licence.isExpired(licence));
        StartupTest.state().edit().putString("licence", licence.toJson()).commit();
        Harness h = Harness.launch().acceptDisclaimer();
        try {
            assertTrue(h.waitFor(() -> TypefaceLoader.lastUpdateMillis < real + 86400000L, 3000));
            assertTrue(Math.abs(MainActivity.now() - Instant.now().toEpochMilli()) < 5000);
            assertFalse(h.activity.isTrialOver());
            // The provider's Date header sets it too (the panel's next try is 10 s away).
            TypefaceLoader.lastUpdateMillis = real + 2 * 86400000L;
            h.addPlaylist();
            assertTrue(Math.abs(MainActivity.now() - Instant.now().toEpochMilli()) < 5000);
            Host.runFor(2500);
            assertFalse(Harness.shown(h.activity.licenceScreen));
        } finally {
            h.stop();
        }
    }
}
