package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import unnamed.ProgrammeEntry;
import unnamed.RecordSession;
import unnamed.RecordingSchedule;
import unnamed.ScheduleStore;

/** Scheduled recordings: booking and editing, the alarm, the recording service, boot. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ScheduleTest {
    private Harness h;

    @After
    public void tearDown() {
        // The recorder is one per process; Robolectric keeps statics from test to test.
        RecordSession.sInstance = null;
        MainActivity.playerOnScreen = false;
        if (h != null) h.stop();
    }

    /** The alarms a context set (Robolectric keeps them per context, not system-wide). */
    private ShadowAlarmManager alarms(android.content.Context context) {
        return shadowOf(context.getSystemService(AlarmManager.class));
    }

    private ShadowAlarmManager alarms() {
        return alarms(h.activity);
    }

    private List<RecordingSchedule> stored() {
        return (List<RecordingSchedule>) ScheduleStore.loadListNow(new ScheduleStore(RuntimeEnvironment.getApplication()));
    }

    /** The green key books from the next five-minute mark: a test that books with it starts this long (ms) clear of the mark. */
    static final long BOOKING_CLEAR = 90_000L;

    /** Launches with a playing channel and books it with the green key. */
    private RecordingSchedule launchAndBook() throws Exception {
        Harness.clearOfMark(300_000L, BOOKING_CLEAR);
        ShadowAlarmManager.setCanScheduleExactAlarms(true); // the user allowed exact alarms
        Host.installMediaStore();
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        DriveTest.room(Host.usbDir);
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null, 10000));
        h.press("PROG_GREEN");
        assertEquals(1, stored().size());
        return stored().get(0);
    }

    @Test
    public void greenKeyBooksAnHourFromTheNextFiveMinuteMarkTheEditorShiftsItAndTheRecordKeyStopsItForGood() throws Exception {
        long before = System.currentTimeMillis();
        RecordingSchedule s = launchAndBook();
        assertEquals(h.activity.currentChannel.streamId, s.channelId);
        assertEquals(0, s.startMillis % 300_000);
        assertTrue(s.startMillis > before && s.startMillis <= System.currentTimeMillis() + 300_000 + 60_000);
        assertEquals(3_600_000, s.endMillis - s.startMillis);
        assertEquals("SanDisk USB drive", s.driveLabel); // the default drive: the removable one
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(h.string(R.string.grid_recording_set)));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
        assertTrue(alarm.isAllowWhileIdle());
        long lead = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        assertTrue("fires at the start: " + lead, Math.abs(lead - (s.startMillis - System.currentTimeMillis())) < 120_000);

        // The schedule page (hub 📅): OK on the booking opens its editor; RIGHT on the start row moves it an hour.
        View hubSchedule = h.activity.getWindow().getDecorView().findViewWithTag("hub_schedule");
        assertTrue(RemoteMoves.focus(h, hubSchedule));
        h.press("DPAD_CENTER");
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText("\u23FA  World News 24"));
        h.press("DPAD_RIGHT");
        RecordingSchedule moved = stored().get(0);
        assertEquals(s.startMillis + 3_600_000, moved.startMillis);
        assertEquals(s.endMillis + 3_600_000, moved.endMillis);
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(alarm.getTriggerAtMs() + 3_600_000, alarms().peekNextScheduledAlarm().getTriggerAtMs(), 120_000);

        // LEFT twice: an hour before the booking, so it is on until the mark and the schedule check
        // starts it with the player on screen, through the service as the system runs it.
        h.press("DPAD_LEFT", "DPAD_LEFT");
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        assertTrue(h.waitFor(() -> app.peekNextStartedService() != null, 25000)); // the next tick of the schedule check
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, app.getNextStartedService()).create().startCommand(0, 1);
        RecordSession rec = h.activity.recorder;
        assertTrue(h.waitFor(() -> rec.bytesWritten > 50_000, 20000));
        assertEquals((Integer) s.id, rec.serviceId);
        // The record key stops it for good: the booking is removed and the service ends, so the
        // schedule check starts no second part; the recording stays in the list.
        h.press("MEDIA_RECORD");
        Host.runFor(5000);
        assertFalse(rec.recording);
        assertTrue(stored().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(app.getNextStartedService());
        assertEquals(1, RecordingTest.recordings(Host.usbDir).listFiles().length);
        assertEquals(1, rec.listRecordings().size());
        service.destroy();
    }

    @Test
    public void searchBooksAnUpcomingProgrammeOnTheDriveChosenInTheRecordDialog() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.installMediaStore();
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        h.press("SEARCH", "text:Weather");
        assertTrue(h.waitFor(() -> h.showsText(h.string(R.string.search_later)), 5000));
        // DOWN into the results, past "On now" (when a forecast airs) to the first "Later" row.
        String later = h.string(R.string.search_later);
        for (int i = 0; i < 8; i++) {
            h.press("DPAD_DOWN");
            View row = h.activity.getCurrentFocus();
            if (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) continue;
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
            int header = Integer.MAX_VALUE;
            for (int c = 0; c < list.getChildCount(); c++)
                if (Host.textsOnScreen(h.activity).contains(later) && list.getChildAt(c) instanceof android.widget.TextView
                        && later.equals(((android.widget.TextView) list.getChildAt(c)).getText().toString()))
                    header = list.getChildAdapterPosition(list.getChildAt(c));
            if (list.getChildAdapterPosition(row) > header) break;
        }
        h.press("DPAD_CENTER"); // the next "Weather Now": the record dialog
        assertTrue(h.texts().toString(), h.showsText("\uD83D\uDCBE  SanDisk USB drive"));
        h.press("DPAD_DOWN", "DPAD_CENTER"); // the drive steps to the box storage
        assertTrue(h.texts().toString(), h.showsText("\uD83D\uDCBE  " + h.string(R.string.box_storage)));
        assertTrue(stored().isEmpty());
        h.press("DPAD_CENTER"); // record
        RecordingSchedule s = stored().get(0);
        assertEquals("Weather Now", s.title);
        assertEquals("City Weather", s.channelName);
        assertEquals(15 * 60_000, s.endMillis - s.startMillis);
        assertTrue(s.startMillis > System.currentTimeMillis());
        assertEquals(h.string(R.string.box_storage), s.driveLabel);
        assertEquals("external_primary", s.location);
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void recordKeyInTheGuideBooksTheFutureProgrammeThroughTheRecordDialog() throws Exception {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Host.installMediaStore();
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null, 10000));
        h.press("GUIDE");
        GuideTest.grid(h.activity); // the draw brings the cursor to now
        h.press("DPAD_RIGHT");
        ProgrammeEntry next = h.activity.epgGrid.currentProgramme();
        assertTrue(GuideTest.grid(h.activity).contains(h.string(R.string.grid_remind_or_record)));
        h.press("MEDIA_RECORD");
        assertTrue(h.texts().toString(), h.showsText("\uD83D\uDCBE  SanDisk USB drive"));
        assertTrue(stored().isEmpty());
        h.press("DPAD_CENTER"); // record
        RecordingSchedule s = stored().get(0);
        assertEquals(next.title, s.title);
        assertEquals(next.start, s.startMillis);
        assertEquals(next.stop, s.endMillis);
        assertEquals(h.activity.currentChannel.streamId, s.channelId);
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void alarmStartsTheServiceWhichDownloadsTheStreamAndStopsAtTheEnd() throws Exception {
        RecordingSchedule s = launchAndBook();
        h.controller.pause().stop(); // the user left the player
        assertFalse(MainActivity.playerOnScreen);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the receiver started the service", start);
        assertEquals(RecordService.class.getName(), start.getComponent().getClassName());
        assertEquals(s.id, start.getIntExtra("schedule_id", -1));

        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        assertEquals(41, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        RecordSession rec = RecordSession.cache.getInstance(RuntimeEnvironment.getApplication());
        assertTrue("downloading", h.waitFor(() -> rec.bytesWritten > 100_000, 20000));
        assertTrue(h.provider.toString(), service.get().downloading);

        // The end comes: the recording stops, the schedule is done and the service ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(s.endMillis - System.currentTimeMillis() + 60_000));
        assertFalse(rec.recording);
        assertTrue(stored() + " " + service.get().currentSchedule, shadowOf(service.get()).isStoppedBySelf());
        assertTrue(stored().isEmpty());
        File[] files = RecordingTest.recordings(Host.usbDir).listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().endsWith(" - World News 24.ts"));
        byte[] ts = Files.readAllBytes(files[0].toPath());
        assertTrue(ts.length > 100_000);
        assertEquals(0, RecordingTest.pid(ts, 0));
    }

    /** A booking that starts while another one downloads in the background takes the download over. */
    @Test
    public void aBookingStartingWhileAnotherDownloadsIsDownloadedItself() throws Exception {
        RecordingSchedule s = launchAndBook();
        h.controller.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class,
                new Intent(app, RecordService.class).putExtra("schedule_id", s.id)).create().startCommand(0, 1);
        RecordSession rec = RecordSession.cache.getInstance(app);
        assertTrue("downloading", h.waitFor(() -> rec.bytesWritten > 100_000, 20000));
        Thread first = service.get().downloadThread;
        new ScheduleStore(app).saveList(new java.util.ArrayList<>(List.of(s, new RecordingSchedule(s.id + 1, 102, "City Weather",
                "City Weather", s.startMillis, s.endMillis, s.location, s.driveLabel))));
        service.get().onStartCommand(new Intent(app, RecordService.class).putExtra("schedule_id", s.id + 1), 0, 2);
        assertEquals(Integer.valueOf(s.id + 1), rec.serviceId);
        assertTrue(service.get().downloading);
        assertTrue("the second booking has its own download", first != service.get().downloadThread);
        service.destroy();
        rec.stopRecording();
    }

    @Test
    public void alarmIsLeftToThePlayerOnScreenWhoseBookingPopUpHidesAtTheStartBootSetsAlarmsAgainAndAnExpiredLicenceRecordsNothing() throws Exception {
        RecordingSchedule s = launchAndBook();
        Application app = RuntimeEnvironment.getApplication();
        // The player on screen records itself: the alarm starts no service.
        MainActivity.playerOnScreen = true;
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        // A booking seconds away: the schedule check shows its pop-up, and hides it at the start,
        // when it starts the recording.
        long soon = MainActivity.now() + 3_000;
        MainActivity.scheduleRecording(h.activity, RecordingSchedule.copy(s, soon, soon + 3_600_000, null, 463), false, null, null, 0);
        h.activity.scheduleTicker.run();
        android.widget.TextView popUp = h.activity.reminderPanel;
        assertEquals(View.VISIBLE, popUp.getVisibility());
        assertTrue(popUp.getText().toString(), popUp.getText().toString().startsWith("\uD83D\uDD34"));
        assertTrue(h.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 8000));
        assertEquals(View.GONE, popUp.getVisibility());

        // After a reboot (alarms gone) BOOT_COMPLETED sets every alarm again.
        assertTrue(alarms(app).getScheduledAlarms().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms(app).getScheduledAlarms().size());
        assertEquals(s.id, shadowOf(alarms(app).peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("schedule_id", -1));

        // An expired licence: the service records nothing and ends.
        app.getSharedPreferences("state", 0).edit().putString("licence", "{\"plan\":\"trial\",\"expired\":true}").commit();
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class,
                new Intent(app, RecordService.class).putExtra("schedule_id", s.id)).create().startCommand(0, 1);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(RecordSession.cache.getInstance(app).recording);
    }
}
