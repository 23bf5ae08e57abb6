package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import unnamed.RecordSession;
import unnamed.RecordingSchedule;
import unnamed.ScheduleStore;

/** Drives: the USB drive pulled while recording, and a scheduled drive that is missing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class DriveTest {
    private Harness h;

    private org.robolectric.android.controller.ServiceController<RecordService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy(); // its download thread ends with it
        // The recorder is one per process; Robolectric keeps statics from test to test.
        RecordSession.sInstance = null;
        MainActivity.playerOnScreen = false;
        if (h != null) h.stop();
    }

    /** Room on the box's own storage (4 GB), which the host reports through StatFs. */
    static void internalRoom() {
        room(Environment.getExternalStorageDirectory());
    }

    /** 4 GB free on a drive's folder. */
    static void room(File drive) {
        ShadowStatFs.registerStats(drive, 1_000_000, 1_000_000, 1_000_000);
    }

    @Test
    public void pullingTheUsbDriveStopsTheRecordingWithANoteOrMovesItToTheBoxStorage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        h = RecordingTest.launchAndRecord(50_000);
        RecordSession rec = h.activity.recorder;
        String title = rec.title;
        // No other drive has room: the recording stops with a note.
        Host.ejectUsb(app);
        assertFalse(rec.recording);
        assertFalse(Harness.shown(h.activity.recBadge));
        Host.runFor(100);
        assertEquals(h.string(R.string.rec_note_cut, title), ShadowToast.getTextOfLatestToast());
        assertEquals(1, RecordingTest.recordings(Host.usbDir).listFiles().length);

        // With room on the box storage, the recording moves there and goes on.
        Host.mountUsb(app);
        internalRoom();
        h.press("MEDIA_RECORD");
        assertTrue(h.waitFor(() -> rec.bytesWritten > 50_000, 15000));
        assertTrue(rec.target.directory.equals(Host.usbDir));
        Host.ejectUsb(app);
        Host.runFor(100);
        assertTrue(rec.recording);
        assertEquals(h.string(R.string.rec_note_switched, title, "SanDisk USB drive", h.string(R.string.box_storage)),
                ShadowToast.getTextOfLatestToast());
        File internal = RecordingTest.recordings(Environment.getExternalStorageDirectory());
        assertTrue(h.waitFor(() -> rec.bytesWritten > 50_000, 15000));
        h.press("MEDIA_RECORD");
        File[] moved = internal.listFiles();
        assertEquals(1, moved.length);
        assertTrue(moved[0].length() > 50_000);
    }

    @Test
    public void aMissingScheduledDriveIsWarnedAndTheServiceRecordsOnAnotherDriveWithANote() throws Exception {
        Harness.clearOfMark(300_000L, ScheduleTest.BOOKING_CLEAR);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Application app = RuntimeEnvironment.getApplication();
        Host.installMediaStore();
        internalRoom();
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null, 10000));
        // Settings, Recordings: the drive row offers the drives with their free space.
        assertTrue(RemoteMoves.focus(h, h.activity.getWindow().getDecorView().findViewWithTag("hub_settings")));
        h.press("DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN");
        String box = h.string(R.string.box_storage);
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.volume_free, "SanDisk USB drive", "0 MB")));
        h.press("DPAD_RIGHT");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.volume_free, box, "4.1 GB")));
        h.press("DPAD_LEFT", "BACK", "BACK");
        assertTrue(h.texts().toString(), h.waitFor(() -> h.activity.currentChannel != null, 1000));
        h.press("PROG_GREEN"); // booked on the chosen drive, the USB drive
        RecordingSchedule s = (RecordingSchedule) ScheduleStore.loadListNow(h.activity.schedules).iterator().next();
        Host.ejectUsb(app);
        // The next start warns about it.
        h.controller.pause().stop().destroy();
        h.controller = Robolectric.buildActivity(MainActivity.class).setup();
        h.activity = h.controller.get();
        String free = h.string(R.string.volume_free, h.string(R.string.box_storage), MainActivity.formatBytes(4_096_000_000L));
        String warning = h.string(R.string.rec_drive_gone, "SanDisk USB drive", 1, free);
        assertTrue(h.waitFor(() -> h.showsText(warning), 15000));

        // The service starts for it (as the alarm starts it): it records on the box storage and says so.
        h.press("DPAD_CENTER");
        h.controller.pause().stop();
        service = Robolectric.buildService(RecordService.class, new android.content.Intent(app, RecordService.class)
                .putExtra("schedule_id", s.id)).create().startCommand(0, 1);
        RecordSession rec = RecordSession.cache.getInstance(app);
        assertTrue(h.waitFor(() -> rec.bytesWritten > 50_000, 15000));
        File[] files = RecordingTest.recordings(Environment.getExternalStorageDirectory()).listFiles();
        assertEquals(java.util.Arrays.toString(files) + " " + rec.target.directory, 1, files == null ? 0 : files.length);
        String note = h.string(R.string.rec_note_moved, s.title, h.string(R.string.box_storage), "SanDisk USB drive");
        boolean noted = false;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            noted |= note.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertTrue(note, noted);
    }
}
