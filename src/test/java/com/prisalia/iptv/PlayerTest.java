package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.Player;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player, run from the start against stubs/ with the remote. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlayerTest {
    Harness h;
    Line line;

    @After
    public void tearDown() throws Exception {
        if (h != null) h.stop();
        if (line != null) line.close();
        // The recorder is one per process; Robolectric keeps statics from test to test.
        unnamed.RecordSession.sInstance = null;
    }

    /**
     * The line between the TV and the provider: passes bytes through, and can hold the
     * provider's answers back (a stalled network) without closing the connection.
     */
    static final class Line implements AutoCloseable {
        final ServerSocket server;
        volatile boolean held;

        /** The provider the line leads to; a test may move it to another one. */
        volatile URI uri;

        Line(String target) throws Exception {
            uri = URI.create(target);
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket client = server.accept();
                        Socket provider = new Socket(uri.getHost(), uri.getPort());
                        pump(client.getInputStream(), provider.getOutputStream(), false, client, provider);
                        pump(provider.getInputStream(), client.getOutputStream(), true, client, provider);
                    } catch (Exception closed) {
                        return;
                    }
                }
            }, "line");
            accept.setDaemon(true);
            accept.start();
        }

        String url() {
            return "http://127.0.0.1:" + server.getLocalPort();
        }

        private void pump(InputStream in, OutputStream out, boolean down, Socket a, Socket b) {
            Thread t = new Thread(() -> {
                byte[] buf = new byte[8192];
                try {
                    for (int n; (n = in.read(buf)) >= 0; ) {
                        while (down && held) Thread.sleep(20);
                        out.write(buf, 0, n);
                        out.flush();
                    }
                } catch (Exception ignored) {
                    // either side closed
                } finally {
                    try { a.close(); b.close(); } catch (Exception ignored) { }
                }
            }, "line-pump");
            t.setDaemon(true);
            t.start();
        }

        @Override public void close() throws Exception {
            server.close();
        }
    }

    /** Starts the app, adds the playlist through the line and opens live TV from the hub tile. */
    private void watchLive() throws Exception {
        h = Harness.launch().acceptDisclaimer();
        line = new Line(h.provider.baseUrl());
        h.addPlaylist(line.url(), "demo", "demo123");
        openLive("World News 24");
    }

    /** From the hub: OK on the live tile opens the channel list, OK on a channel plays it full screen. */
    private void openLive(String name) throws Exception {
        Host.attachSurfaces(h.activity);
        h.press("DPAD_CENTER");
        assertTrue("list", h.waitFor(() -> focusedRowShows("World News 24"), 3000));
        for (int i = 0; i < 6 && !focusedRowShows(name); i++) h.press("DPAD_DOWN");
        h.press("DPAD_CENTER"); // tunes; on the channel already playing it goes full screen
        if (h.activity.isMenuOpen()) h.press("DPAD_CENTER");
        assertTrue("full screen", h.waitFor(() -> !h.activity.isMenuOpen(), 3000));
        assertTrue("plays", h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
    }

    private String uri() {
        return String.valueOf(h.activity.player.getCurrentMediaItem().localConfiguration.uri);
    }

    /** Live TV plays in the format the setting names; banner, info and buffering badge show. */
    @Test
    public void watchLiveChannel() throws Exception {
        watchLive();
        // auto: the account allows m3u8 and ts; ts is taken
        assertTrue(uri(), uri().endsWith("/live/demo/demo123/101.ts"));
        assertTrue("first frame clears the tuning overlay",
                h.waitFor(() -> !h.showsText(h.string(R.string.loading)), 5000));
        assertTrue(h.texts().toString(), h.showsText("World News 24"));
        assertTrue("info shows the programme on air", h.showsText(" \u2013 ")); // "10:00 PM – 11:00 PM  Title"

        // The network stalls: after the buffer runs dry the badge shows, and goes when data flows.
        line.held = true;
        assertTrue("buffering badge", h.waitFor(() -> Harness.shown(h.activity.bufferBadge), 12000));
        line.held = false;
        assertTrue("badge gone", h.waitFor(() -> !Harness.shown(h.activity.bufferBadge), 8000));

        // Settings > playback > stream format: auto -> ts -> m3u8, the channel restarts each time.
        h.press("MENU", "DPAD_CENTER", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER");
        assertEquals("ts", h.activity.state.prefs.getString("format_override", null));
        h.press("DPAD_CENTER");
        assertTrue(uri(), h.waitFor(() -> uri().endsWith("/101.m3u8"), 3000));
        assertTrue("plays HLS", h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
    }

    /** Types the channel's number on the remote; the player tunes to it after a pause. */
    private void tune(int number) throws Exception {
        h.press(String.valueOf(number));
        assertTrue("tunes to " + number, h.waitFor(() -> h.activity.currentChannel.num == number, 4000));
    }

    private boolean focusedRowShows(String name) {
        return shows(h.activity.getCurrentFocus(), name);
    }

    private static boolean shows(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Waits for the player's error and the message it leaves on screen, then closes it. */
    private void expectError(String message) throws Exception {
        assertTrue(message + " / " + h.texts() + " / " + (h.activity.player.getPlayerError() == null ? null : h.activity.player.getPlayerError().getErrorCodeName() + " " + h.activity.player.getPlayerError().getCause()), h.waitFor(() -> h.showsText(message), 30000));
        h.press("BACK");
    }

    /** A copy of the provider's data in which channel 102 no longer exists. */
    private static java.nio.file.Path dataWithout102() throws Exception {
        java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("data");
        String media = java.nio.file.Paths.get("stubs/media").toAbsolutePath() + "/";
        for (String f : new String[] {"account.json", "live.json", "epg.json", "vod.json", "series.json"}) {
            String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/data", f)), "UTF-8");
            text = text.replace("../media/", media).replace("\"stream_id\": 102,", "\"stream_id\": 1102,");
            java.nio.file.Files.write(dir.resolve(f), text.getBytes("UTF-8"));
        }
        return dir;
    }

    /** Refused and missing streams show their messages. */
    @Test
    public void playbackErrors() throws Exception {
        h = Harness.launch().acceptDisclaimer();
        line = new Line(h.provider.baseUrl());
        // Another device holds both connections of the line (max_connections 2).
        java.util.List<java.net.HttpURLConnection> others = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            others.add((java.net.HttpURLConnection) new java.net.URL(h.provider.baseUrl() + "/live/demo/demo123/105.ts").openConnection());
            assertEquals(200, others.get(i).getResponseCode());
        }
        h.addPlaylist(line.url(), "demo", "demo123"); // then plays the first channel
        expectError(h.string(R.string.msg_refused, 458, h.string(R.string.msg_limit_n, 2)));
        for (java.net.HttpURLConnection other : others) other.disconnect();
        openLive("City Weather");


        // The provider dropped channel 102 since the list was loaded.
        stubs.ProviderServer changed = stubs.ProviderServer.start(0, dataWithout102());
        try {
            line.uri = URI.create(changed.baseUrl());
            tune(2);
            tune(3);
            expectError(h.string(R.string.msg_not_found));
        } finally {
            changed.stop();
            line.uri = URI.create(h.provider.baseUrl());
        }

        // The TV's video decoder fails to start: the stream can't be decoded here.
        org.robolectric.shadows.ShadowMediaCodec.addDecoder(Host.AVC, new org.robolectric.shadows.ShadowMediaCodec.CodecConfig(1 << 20, 16,
                new org.robolectric.shadows.ShadowMediaCodec.CodecConfig.Codec() {
                    @Override public void onConfigured(android.media.MediaFormat f, android.view.Surface s, android.media.MediaCrypto c, int flags) {
                        throw new IllegalStateException("no decoder resources left");
                    }
                    @Override public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) { }
                }));
        tune(4);
        expectError(h.string(R.string.msg_cant_decode));
    }

    /** A stream that stops delivering is reconnected by the watchdog, at most every 30 s. */
    @Test
    public void stallWatchdogReconnects() throws Exception {
        // A TV has been on for a while before the app runs (the 30 s limit counts from boot).
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        Host.installMediaStore();
        watchLive();
        h.press("MEDIA_RECORD"); // a recording of the channel notes where the stream dropped
        assertTrue("recording", h.waitFor(() -> h.activity.recorder.bytesWritten > 20_000, 20000));
        line.held = true; // the network stops; the buffer runs dry and the player waits
        Host.runFor(1000);
        stalled(15);
        assertTrue("reconnect", h.waitFor(() -> h.activity.reconnectTotal == 1, 5000));
        android.content.SharedPreferences marks = h.activity.getSharedPreferences("rec_marks", 0);
        String mark = marks.getString(h.activity.recorder.fileBase, null);
        assertTrue(mark, mark != null && mark.startsWith(h.string(R.string.rec_mark_stopped, "").trim()));
        assertTrue(uri(), uri().endsWith("/101.ts"));
        stalled(12); // still stalled, but within 30 s of the reconnect
        assertEquals(1, h.activity.reconnectTotal);
        line.held = false;
        assertTrue("plays again", h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));

        // Two more stalls, each 30 s after the last reconnect: the third of the run switches to HLS.
        for (int n = 2; n <= 3; n++) {
            line.held = true;
            Host.runFor(1000);
            stalled(30);
            int total = n;
            assertTrue("reconnect " + n, h.waitFor(() -> h.activity.reconnectTotal == total, 10000));
            line.held = false;
            assertTrue("plays again", h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
        }
        assertTrue(uri(), uri().endsWith("/101.m3u8"));
        // Only the first drop is kept; the recordings list shows it on the recording's row.
        assertEquals(mark, marks.getString(h.activity.recorder.fileBase, null));
        h.press("MEDIA_RECORD");
        h.activity.showRecordings();
        Host.runFor(200);
        assertTrue(h.texts().toString(), h.showsText(mark));
    }

    /** While the line is held only time passes: the clock runs ahead of real time, a second a step. */
    private static void stalled(int seconds) throws Exception {
        for (int i = 0; i < seconds; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            Thread.sleep(30);
        }
    }

    /** Settings > playback: audio tracks, captions on, caption position, picture mode, subtitle tracks. */
    @Test
    public void trackAndPictureSettings() throws Exception {
        watchLive();
        h.press("MENU", "DPAD_CENTER", "DPAD_CENTER"); // menu > settings > playback
        h.press("DPAD_CENTER"); // Audio: the stream's tracks
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.au_title)));
        h.press("BACK");
        androidx.media3.exoplayer.ExoPlayer before = h.activity.player;
        assertTrue(audioSink(before) instanceof unnamed.RawAudioOnlySink);
        h.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // audio pass-through on: a new player keeps the default sink
        assertTrue(h.activity.player != before && !(audioSink(h.activity.player) instanceof unnamed.RawAudioOnlySink));
        Host.attachSurfaces(h.activity);
        assertTrue("plays again", h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
        assertTrue(uri(), uri().endsWith("/101.ts"));
        h.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // CC
        assertTrue("live captions on", h.activity.state.isLiveCc());
        assertFalse(h.activity.player.getTrackSelectionParameters().disabledTrackTypes.contains(androidx.media3.common.C.TRACK_TYPE_TEXT));
        h.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // CC position
        assertEquals(1, h.activity.state.getCapPosition());
        h.press("DPAD_UP", "DPAD_RIGHT"); // focus is on the last row (sleep); above it Picture: fit -> zoom
        assertEquals(androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM, h.activity.playerView.getResizeMode());

        // HLS, and a channel with German and English subtitles, neither marked default: live
        // captions fall back to the English track.
        h.press("BACK", "BACK");
        h.press("MENU", "DPAD_CENTER", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER");
        assertEquals("m3u8", h.activity.state.prefs.getString("format_override", null));
        h.press("BACK", "BACK");
        tune(6);
        assertTrue(selectedText(), h.waitFor(() -> "en".equals(selectedText()), 10000));
        // Settings > playback > Subtitles lists the channel's text tracks; OK on one selects it.
        h.press("MENU", "DPAD_CENTER", "DPAD_CENTER");
        h.choose("DPAD_DOWN", h.string(R.string.cc_title));
        h.choose("DPAD_UP", "German");
        assertTrue(selectedText(), h.waitFor(() -> "de".equals(selectedText()), 5000));
    }

    /** The language of the text track the player has selected. */
    private String selectedText() {
        for (androidx.media3.common.Tracks.Group g : h.activity.player.getCurrentTracks().getGroups()) {
            for (int i = 0; g.getType() == androidx.media3.common.C.TRACK_TYPE_TEXT && i < g.length; i++) {
                if (g.isTrackSelected(i)) return g.getTrackFormat(i).language;
            }
        }
        return null;
    }

    /** The audio sink the player's renderers were built with. */
    private static Object audioSink(androidx.media3.exoplayer.ExoPlayer player) throws Exception {
        for (int i = 0; i < player.getRendererCount(); i++) {
            if (player.getRenderer(i) instanceof androidx.media3.exoplayer.audio.MediaCodecAudioRenderer) {
                java.lang.reflect.Field sink = androidx.media3.exoplayer.audio.MediaCodecAudioRenderer.class.getDeclaredField("audioSink");
                sink.setAccessible(true);
                return sink.get(player.getRenderer(i));
            }
        }
        return null;
    }

    /** With preview on, the channel highlighted in the list plays while the list stays open. */
    @Test
    public void previewHighlightedChannel() throws Exception {
        watchLive();
        h.press("DPAD_LEFT"); // the list, on World News 24
        assertTrue(h.waitFor(() -> focusedRowShows("World News 24"), 3000));
        h.press("DPAD_DOWN"); // City Weather highlighted: preview is off
        Host.runFor(500);
        assertTrue(uri(), uri().endsWith("/101.ts"));
        h.press("BACK");
        h.press("MENU", "DPAD_CENTER", "DPAD_CENTER", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // playback > preview
        assertTrue(h.activity.state.prefs.getBoolean("preview_highlighted", false));
        h.press("BACK", "BACK");
        h.press("DPAD_LEFT");
        assertTrue(h.waitFor(() -> focusedRowShows("World News 24"), 3000));
        h.press("DPAD_DOWN");
        assertTrue(uri(), h.waitFor(() -> uri().endsWith("/102.ts"), 2000));
        assertTrue("list stays", Harness.shown(h.activity.mainPanel));
    }

    /** The speed test stops the player, reads the channel's stream and grades the line. */
    @Test
    public void speedTest() throws Exception {
        watchLive();
        h.press("MENU", "DPAD_CENTER");
        for (int i = 0; i < 5; i++) h.press("DPAD_DOWN");
        h.press("DPAD_CENTER"); // playlists
        speedTestRow();
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.showsText(h.string(R.string.speed_testing, "World News 24")));
        assertEquals(Player.STATE_IDLE, h.activity.player.getPlaybackState());
        // The stub paces live TS at its bitrate (~160 kbit/s): too slow
        assertTrue(h.texts().toString(), h.waitFor(() -> h.showsText(h.string(R.string.speed_slow)), 15000));
        assertTrue(h.texts().toString(), h.showsText(" Mbps"));

        line.held = true; // nothing arrives: no data, with the reason
        speedTestRow();
        h.press("DPAD_CENTER");
        assertTrue(h.texts().toString(), h.waitFor(() -> h.showsText(h.string(R.string.speed_no_data, "").trim()), 20000));
    }

    /** Moves down the playlists page to its third row, the speed test. */
    private void speedTestRow() throws Exception {
        for (int i = 0; i < 3 && h.activity.settingsList.getChildAdapterPosition(h.activity.getCurrentFocus()) < 2; i++) h.press("DPAD_DOWN");
        assertEquals(2, h.activity.settingsList.getChildAdapterPosition(h.activity.getCurrentFocus()));
    }

    /** An HLS stream that fell behind the live window rejoins at the live edge, with no message. */
    @Test
    public void behindLiveWindowRejoins() throws Exception {
        watchLive();
        h.press("MENU", "DPAD_CENTER", "DPAD_CENTER", "DPAD_DOWN", "DPAD_CENTER", "DPAD_CENTER"); // format m3u8
        h.press("BACK", "BACK");
        assertTrue(uri(), uri().endsWith("/101.m3u8"));
        assertTrue(h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
        java.util.List<Integer> errors = new java.util.ArrayList<>();
        h.activity.player.addListener(new Player.Listener() {
            @Override public void onPlayerError(androidx.media3.common.PlaybackException e) { errors.add(e.errorCode); }
        });
        line.held = true; // longer than the provider's 6 s window (its clock is the real one)
        Host.runFor(12000);
        line.held = false;
        assertTrue(errors.toString(), h.waitFor(() -> errors.contains(androidx.media3.common.PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW), 10000));
        assertTrue("plays again", h.waitFor(() -> h.activity.player.getPlaybackState() == Player.STATE_READY, 8000));
        assertFalse("no message", Harness.shown(h.activity.messagePanel));
    }
}
