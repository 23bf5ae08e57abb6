/*
 * Drives the app on a TV-sized Robolectric screen through the add-playlist form and the playlists
 * manager, then checks the outcome in the activity's store (loadServers, getActiveServer) and
 * channel cache rather than only on screen. Each test launches its own Harness and accepts the
 * disclaimer, and the @After method stops it. Form failures are read back from the form's message
 * line. The manager test depends on the order of its steps: the first playlist added gets id pl1
 * and the second pl2, and every later check tells the two same-named cards apart by which one is
 * active.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.Playlist;

/** B4: the add-playlist form and the playlists manager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class PlaylistTest {
    /**
     * Stays null until a test launches the app, which is why the teardown checks for null before
     * stopping.
     */
    private Harness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    private String formMessage() {
        // The form's message line as plain text, so it can be compared exactly with the resource
        // strings.
        return ((TextView) h.activity.findViewById(R.id.pl_f_msg)).getText().toString();
    }

    @Test
    public void formAddsAnEncryptedActivePlaylistAndItsChannels() throws Exception {
        // The no-argument addPlaylist targets the stub provider, as the assertions on server, user
        // and name below show.
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        Playlist active = h.activity.store.getActiveServer();
        assertEquals("Stub", active.playlistName);
        assertEquals("pl1", active.playlistId); // the id the panel gave
        assertEquals(h.provider.baseUrl(), active.credentials.server);
        assertEquals("demo", active.credentials.username);
        // Six is the stub's live channel count; the M3U-link route in the next test expects the
        // same six, so both routes load the same list.
        assertEquals(6, h.activity.cache.countChannels());
        assertFalse(Harness.shown(h.activity.findViewById(R.id.activate_screen)));
        assertTrue(Harness.shown(h.activity.startScreen));
        // Kept encrypted: neither the server nor the login is readable in the stored file.
        String stored = h.activity.getSharedPreferences("credentials", 0).getAll().toString();
        // The check runs over the text of every stored entry at once, so any one of the three
        // values appearing anywhere fails it.
        assertFalse(stored, stored.contains("demo123") || stored.contains(h.provider.baseUrl()) || stored.contains("demo"));
    }

    @Test
    public void formRefusesAnEmptyFieldAndAWrongPasswordAndReadsAnM3uLink() throws Exception {
        h = Harness.launch().acceptDisclaimer();
        // An empty password stops at pl_f_missing, while a wrong one gets as far as pl_cant_load,
        // which names the provider's playlist "Stub".
        h.addPlaylist(h.provider.baseUrl(), "demo", "");
        assertEquals(h.string(R.string.pl_f_missing), formMessage());
        h.addPlaylist(h.provider.baseUrl(), "demo", "wrong");
        assertEquals(h.string(R.string.pl_cant_load, "Stub"), formMessage());
        // Neither refused attempt leaves a stored playlist behind, and none becomes active.
        assertTrue(h.activity.store.loadServers().isEmpty());
        assertNull(h.activity.store.getActiveServer());

        // An M3U link with the login in it, the user and password fields left empty.
        h.addPlaylist(h.provider.baseUrl() + "/get.php?username=demo&password=demo123&type=m3u_plus&output=ts", "", "");
        // The server is taken from the part before /get.php and the password from the query: base
        // + "/get.php?username=demo&password=demo123..." stores server base and password demo123.
        Playlist active = h.activity.store.getActiveServer();
        assertEquals(h.provider.baseUrl(), active.credentials.server);
        assertEquals("demo123", active.credentials.password);
        assertEquals(6, h.activity.cache.countChannels());
    }

    @Test
    public void managerWatchesAnotherPlaylistAndDeletesOneAfterConfirmation() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        // The hub's anchor button opens the manager: the active card and "+" (the form).
        h.press("DPAD_DOWN");
        h.choose("DPAD_RIGHT", "\u2693");
        assertTrue(h.texts().toString(), h.showsText("\u25B6  Stub"));
        // Same provider, same name "Stub": only the ids pl1 and pl2 tell the two entries apart.
        h.addPlaylist();
        assertEquals(2, h.activity.store.loadServers().size());
        // A second playlist is kept; the user is asked whether to watch it now.
        assertTrue(h.showsText(h.string(R.string.pl_added_q, "Stub")));
        // Adding does not switch; pl1 stays active until "watch now" is chosen.
        assertEquals("pl1", h.activity.store.getActiveServer().playlistId);
        h.choose("DPAD_UP", h.string(R.string.pl_watch_now));
        assertEquals("pl2", h.activity.store.getActiveServer().playlistId);

        // pressUntil reports whether the hub got focus within three BACK presses; it is asserted
        // here but not further down.
        assertTrue(h.pressUntil("BACK", () -> h.activity.startScreen.hasFocus(), 3));
        h.press("DPAD_DOWN");
        h.choose("DPAD_RIGHT", "\u2693");
        // With pl2 now active, the card marked with the anchor rather than the play sign is pl1.
        h.choose("DPAD_DOWN", "\u2693  Stub"); // the other card: its dialog
        assertTrue(h.showsText(h.string(R.string.pl_delete_this)));
        h.choose("DPAD_UP", h.string(R.string.pl_watch));
        assertEquals("pl1", h.activity.store.getActiveServer().playlistId);
        // Watching pl1 starts a channel; the wait lets that finish before the next navigation.
        assertTrue(h.waitFor(() -> h.activity.currentChannel != null, 5000));

        h.pressUntil("BACK", () -> h.activity.startScreen.hasFocus(), 3);
        h.press("DPAD_DOWN");
        h.choose("DPAD_RIGHT", "\u2693");
        h.choose("DPAD_DOWN", "\u2693  Stub");
        h.choose("DPAD_DOWN", h.string(R.string.pl_delete_this));
        assertTrue(h.showsText(h.string(R.string.pl_delete_q, "Stub")));
        assertEquals(2, h.activity.store.loadServers().size()); // nothing before the confirmation
        h.choose("DPAD_UP", h.string(R.string.pl_delete_yes));
        // Deletion is polled for up to 5 s; pl1 staying active shows the deleted card was pl2.
        assertTrue(h.waitFor(() -> h.activity.store.loadServers().size() == 1, 5000));
        assertEquals("pl1", h.activity.store.getActiveServer().playlistId);
    }
}
