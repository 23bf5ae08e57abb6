package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Player;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.ProviderServer;

/** Catch-up from the provider's archive, with the remote against stubs/. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class CatchupTest {
    private Harness h;
    private ProviderServer provider;

    @After
    public void tearDown() {
        if (h != null) h.stop();
        if (provider != null) provider.stop();
    }

    /** A provider in Tokyo (9 h from the device's zone), the playlist added, World News 24 on
     *  the bare player, and the catch-up list opened from the quick menu. */
    private void openCatchup() throws Exception {
        provider = ProviderServer.start(0, GuideTest.stubData("Europe/London", "Asia/Tokyo"));
        h = Harness.launch().acceptDisclaimer().addPlaylist(provider.baseUrl(), "demo", "demo123");
        h.press("GUIDE", "DPAD_CENTER");
        assertEquals(101L, h.activity.currentChannel.streamId);
        h.press("MENU");
        GuideTest.chooseRow(h, "\u23EA");
        assertTrue(h.waitFor(() -> h.showsText("\u23EA  World News 24"), 5000));
    }

    private String uri() {
        return h.activity.player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void archivedProgrammePlaysFromTheArchiveInTheServersZone() throws Exception {
        openCatchup();
        // Titles come Base64-encoded and are listed decoded, the latest first.
        assertTrue(h.texts().toString(), h.showsText("\u23EA  The Interview") || h.showsText("\u23EA  Headlines")
                || h.showsText("\u23EA  World Report") || h.showsText("\u23EA  Business Today"));
        h.press("DPAD_CENTER");
        String key = h.activity.currentVod.key;
        assertTrue(key, key.startsWith("cu:101:"));
        long start = Long.parseLong(key.substring("cu:101:".length()));
        assertTrue(start < System.currentTimeMillis());
        SimpleDateFormat tokyo = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        tokyo.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        assertTrue(uri(), uri().matches(".*/timeshift/demo/demo123/\\d+/" + tokyo.format(new Date(start)) + "/101\\.ts"));
        // The provider finds it and it plays; the 25 s watchdog stays quiet.
        assertTrue(h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
        assertFalse(Harness.shown(h.activity.settingsPanel));
        assertNull(ShadowToast.getTextOfLatestToast());
        // STOP goes back to the live channel that played before.
        h.press("MEDIA_STOP");
        assertTrue(uri(), h.waitFor(() -> uri().contains("/live/demo/demo123/101."), 3000));
    }

    @Test
    public void unreachableArchiveShowsCuMissingAndLeavesCatchupAndAnUnreachableListSaysSo() throws Exception {
        openCatchup();
        provider.stop();
        h.press("DPAD_CENTER");
        assertTrue(h.activity.currentVod.key.startsWith("cu:"));
        assertTrue(h.waitFor(() -> h.activity.currentVod == null, 30000));
        assertEquals(h.string(R.string.cu_missing), ShadowToast.getTextOfLatestToast());
        // The archive list itself cannot be fetched either: that is said, not an empty list.
        h.press("MENU");
        GuideTest.chooseRow(h, "\u23EA");
        assertTrue(h.texts().toString(), h.waitFor(() -> h.showsText(h.string(R.string.status_provider_unreachable)), 10000));
        assertFalse(h.showsText(h.string(R.string.nothing_here)));
    }
}
