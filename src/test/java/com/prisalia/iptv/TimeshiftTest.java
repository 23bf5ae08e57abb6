/*
 * Checks the timeshift path through the app: live() tunes channel 101 and sets the cache's free
 * space, MEDIA_PAUSE starts copying the stream into cache/timeshift as s<n>.ts segments plus
 * live.m3u8, and MEDIA_PLAY switches the player to that local playlist. segments and playlist read
 * the copy from disk, uri reads what the player is loading, and h is the shared harness stopped in
 * tearDown. The first test lets the copy grow and closes it with STOP. The second gives too little
 * space so the copy ends itself, then damages it so PLAY falls back to live.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.TimeshiftPlaylist;

/** Pausing live TV into a local copy, with the remote against stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TimeshiftTest {
    private Harness h;

    @After
    public void tearDown() {
        if (h != null) h.stop();
    }

    /** The playlist added and World News 24 on the bare player; the cache has freeMb free. */
    private File live(int freeMb) throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        h.press("GUIDE", "DPAD_CENTER");
        // GUIDE then OK tunes the guide's first entry, which must be stream 101.
        assertEquals(101L, h.activity.currentChannel.streamId);
        // The host's storage: 4 KB blocks.
        ShadowStatFs.registerStats(h.activity.getCacheDir(), 4000000, freeMb * 256, freeMb * 256);
        return new File(h.activity.getCacheDir(), "timeshift");
    }

    private String uri() {
        return h.activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    private static int segments(File dir) {
        // Only names like s12.ts count, so live.m3u8 is ignored; list returns null for a missing
        // directory, which counts as zero.
        String[] names = dir.list((d, n) -> n.matches("s\\d+\\.ts"));
        return names == null ? 0 : names.length;
    }

    private static String playlist(File dir) throws Exception {
        return new String(Files.readAllBytes(new File(dir, "live.m3u8").toPath()), "UTF-8");
    }

    @Test
    public void pauseCopiesTheStreamAndPlayResumesFromTheCopy() throws Exception {
        File dir = live(8000);
        h.press("MEDIA_PAUSE");
        assertFalse(h.activity.player.getPlayWhenReady());
        // Up to 12 s for eight segments while paused.
        assertTrue(h.waitFor(() -> segments(dir) >= 8, 12000));
        String list = playlist(dir);
        // An EVENT playlist with segments and no ENDLIST tag is one that is still being appended
        // to.
        assertTrue(list, list.contains("#EXT-X-PLAYLIST-TYPE:EVENT") && list.contains("#EXTINF:") && !list.contains("#EXT-X-ENDLIST"));
        int before = segments(dir);

        h.press("MEDIA_PLAY");
        assertTrue(uri(), uri().startsWith("file:") && uri().endsWith("/timeshift/live.m3u8"));
        assertTrue(h.waitFor(() -> h.activity.player.isPlaying() && h.activity.player.getCurrentPosition() > 500, 8000));
        // No toast means no error was reported while switching to the copy.
        assertNull(ShadowToast.getTextOfLatestToast());
        // The copy goes on growing behind the playback.
        assertTrue(h.waitFor(() -> segments(dir) > before + 1, 6000));

        // STOP goes back to live; the copy is closed.
        TimeshiftPlaylist copy = (TimeshiftPlaylist) h.activity.pausedCopy;
        h.press("MEDIA_STOP");
        assertNull(h.activity.pausedCopy);
        assertFalse(copy.recording);
        // Closing the copy appends the ENDLIST tag as the playlist's last line.
        assertTrue(playlist(dir).endsWith("#EXT-X-ENDLIST\n"));
        // The player is back on the provider's live URL for stream 101.
        assertTrue(uri(), uri().contains("/live/demo/demo123/101."));
    }

    @Test
    public void copyStopsOnLowStorageAndABrokenCopyReturnsToLive() throws Exception {
        File dir = live(400);
        h.press("MEDIA_PAUSE");
        TimeshiftPlaylist copy = (TimeshiftPlaylist) h.activity.pausedCopy;
        // With 400 MB free the copy stops by itself, recording endReason "space".
        assertTrue(h.waitFor(() -> !copy.recording, 8000));
        assertEquals("space", copy.endReason);
        // Exactly one segment was written before the space check stopped it.
        assertEquals(1, segments(dir));
        assertTrue(playlist(dir).endsWith("#EXT-X-ENDLIST\n"));

        // The saved segment is damaged: PLAY fails, ts_error shows and live TV comes back.
        for (File f : dir.listFiles((d, n) -> n.endsWith(".ts"))) Files.write(f.toPath(), new byte[] {1, 2, 3, 4});
        h.press("MEDIA_PLAY");
        // Leaving the broken copy clears pausedCopy.
        assertTrue(h.waitFor(() -> h.activity.pausedCopy == null, 8000));
        assertEquals(h.string(R.string.ts_error), ShadowToast.getTextOfLatestToast());
        assertTrue(uri(), uri().contains("/live/demo/demo123/101."));
    }
}
