package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.RecordSession;

/** Record now (the record key) and the recordings list, on the host's USB drive. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class RecordingTest {
    private Harness h;

    @After
    public void tearDown() {
        RecordSession.partSizeOverride = 0;
        // The recorder is one per process; Robolectric keeps statics from test to test.
        RecordSession.sInstance = null;
        MainActivity.playerOnScreen = false;
        if (h != null) h.stop();
    }

    static File recordings(File drive) {
        return new File(drive, "Movies/Example Viewer");
    }

    static int pid(byte[] ts, int packet) {
        return ((ts[packet * 188 + 1] & 0x1F) << 8) | (ts[packet * 188 + 2] & 0xFF);
    }

    /** Launches with a playing channel; records with the record key until bytes reach the drive. */
    static Harness launchAndRecord(long bytes) throws Exception {
        Host.installMediaStore();
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        // Record now records what the player loads, so the channel must be playing.
        assertTrue("a channel plays", h.waitFor(() -> h.activity.player != null && h.activity.player.isPlaying(), 30000));
        h.press("MEDIA_RECORD");
        assertTrue("recording " + h.activity.recorder.recording, h.waitFor(() -> h.activity.recorder.bytesWritten > bytes, 20000));
        return h;
    }

    @Test
    public void recordKeyWritesTsPartsOnTheDriveFromAKeyframeAndStopListsThem() throws Exception {
        RecordSession.partSizeOverride = 60_000; // small parts, so a recording rolls over
        h = launchAndRecord(150_000);
        assertTrue("REC badge", Harness.shown(h.activity.recBadge) && h.showsText("REC"));
        assertTrue(h.activity.recBadge.getText().toString().contains(h.activity.currentChannel.name));
        h.press("MEDIA_RECORD");
        assertFalse("stopped", h.activity.recorder.recording);
        assertFalse("REC badge hidden", Harness.shown(h.activity.recBadge));

        File[] parts = recordings(Host.usbDir).listFiles();
        Arrays.sort(parts, (a, b) -> a.getName().length() != b.getName().length()
                ? a.getName().length() - b.getName().length() : a.getName().compareTo(b.getName()));
        assertTrue(Arrays.toString(parts), parts.length >= 2);
        assertTrue(parts[0].getName(), parts[0].getName().endsWith(" - World News 24.ts"));
        assertTrue(parts[1].getName(), parts[1].getName().endsWith(" - World News 24 (Part 2).ts"));
        RecordSession rec = h.activity.recorder;
        for (File part : parts) {
            byte[] ts = Files.readAllBytes(part.toPath());
            assertEquals(part.getName(), 0, ts.length % 188);
            // Each part stands alone: PAT, PMT, then the video PES that starts with a keyframe.
            assertEquals(0, pid(ts, 0));
            assertEquals(rec.pmtPid, pid(ts, 1));
            assertEquals(rec.videoPid, pid(ts, 2));
            assertTrue("payload unit start", (ts[2 * 188 + 1] & 0x40) != 0);
        }
        assertFalse("nothing on internal storage", recordings(android.os.Environment.getExternalStorageDirectory()).exists());

        // The recordings list (hub ⏺) shows one recording for all its parts.
        h.press("BACK");
        View hubRec = h.activity.getWindow().getDecorView().findViewWithTag("hub_rec");
        assertTrue(RemoteMoves.focus(h, hubRec));
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText("\u23FA  World News 24"));
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.parts_count, parts.length)));
        assertTrue(h.showsText("SanDisk USB drive"));
    }

    @Test
    public void recordingsListPlaysARecordingAndDeletesItFromItsDetails() throws Exception {
        h = launchAndRecord(50_000);
        h.press("MEDIA_RECORD");
        File part = recordings(Host.usbDir).listFiles()[0];
        View hubRec = h.activity.getWindow().getDecorView().findViewWithTag("hub_rec");
        assertTrue(RemoteMoves.focus(h, hubRec));
        h.press("DPAD_CENTER", "DPAD_CENTER"); // the list, then the recording's details
        assertTrue(h.texts().toString(), h.showsText("SanDisk USB drive"));
        h.press("DPAD_CENTER"); // Watch: the player gets the part from the media library
        // (It plays once the JVM opens java.io to Robolectric's FileDescriptor interceptor.)
        assertTrue(h.waitFor(() -> h.activity.player.getMediaItemCount() == 1, 2000));
        assertEquals("content://media/1234-abcd/video/media/1", h.activity.player.getMediaItemAt(0).localConfiguration.uri.toString());
        assertEquals("World News 24", h.activity.currentRecording.name);

        // Delete: list, details, the delete row (DOWN from Watch), OK asks first; OK on its Delete deletes.
        for (int i = 0; i < 4 && !Harness.shown(hubRec); i++) h.press("BACK");
        assertTrue(h.texts().toString(), RemoteMoves.focus(h, hubRec));
        h.press("DPAD_CENTER", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.pl_delete_q, "World News 24")));
        assertTrue(part.exists());
        h.press("DPAD_CENTER");
        assertFalse(part.exists());
        assertTrue(h.showsText(h.string(R.string.nothing_here)));
    }
}
