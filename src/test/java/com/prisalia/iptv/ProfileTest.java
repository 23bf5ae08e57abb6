/*
 * Checks the profile chooser and the profiles page of the settings: adding, switching, refusing to
 * delete the active profile, and a kids profile that keeps the adult channel locked. openChooser
 * brings focus back to the hub before each visit, and results are read from the activity's state
 * and from the latest toast. The PIN test depends on stream 106, reached by typing 7, being the
 * channel that asks for the PIN.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.Profile;

/** B3: profiles: add (at most six), switch, delete (never the active one), kids locked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ProfileTest {
    private Harness h;

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    /** From the hub: the profile button opens the chooser. */
    private void openChooser() throws Exception {
        // Up to three BACK presses, so the chooser can be opened from whatever screen the previous
        // step left open.
        assertTrue(h.pressUntil("BACK", () -> h.activity.startScreen.hasFocus(), 3));
        h.press("DPAD_DOWN");
        // Found by its view tag, then reached by pressing right up to eight times until it holds
        // focus.
        View button = h.activity.getWindow().getDecorView().findViewWithTag("hub_profiles");
        assertTrue(h.pressUntil("DPAD_RIGHT", button::isFocused, 8));
        h.press("DPAD_CENTER");
        assertTrue(Harness.shown(h.activity.findViewById(R.id.profile_screen)));
    }

    private List<String> names() {
        // Names in stored order, so the list comparisons check order as well as content.
        List<String> names = new ArrayList<>();
        for (Object p : h.activity.state.getProfiles()) names.add(((Profile) p).name);
        return names;
    }

    @Test
    public void addSwitchAndDeleteProfiles() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        openChooser();
        h.choose("DPAD_RIGHT", "\u2699"); // the profiles page of the settings
        for (int i = 0; i < 5; i++) h.choose("DPAD_DOWN", "+");
        // The default profile has an empty name; five "+" presses add Profile 2 to Profile 6.
        assertEquals(List.of("", "Profile 2", "Profile 3", "Profile 4", "Profile 5", "Profile 6"), names());
        // A seventh profile is refused: the count stays at six and the toast names the limit.
        h.choose("DPAD_DOWN", "+");
        assertEquals(6, names().size());
        assertEquals(h.string(R.string.prof_max, 6), ShadowToast.getTextOfLatestToast());

        // Switch: mark Profile 2, then its play row.
        h.choose("DPAD_UP", "Profile 2");
        h.choose("DPAD_DOWN", "\u25B6");
        // Profile 2's id is "2".
        assertEquals("2", h.activity.state.getActiveProfileId());
        assertEquals(h.string(R.string.prof_now, "Profile 2"), ShadowToast.getTextOfLatestToast());

        // Delete: never the active profile; another one goes.
        openChooser();
        h.choose("DPAD_RIGHT", "\u2699");
        h.choose("DPAD_DOWN", "Profile 2");
        // Deleting the active profile is refused with prof_switch_first, and nothing is removed.
        h.choose("DPAD_DOWN", "\uD83D\uDDD1");
        assertEquals(h.string(R.string.prof_switch_first), ShadowToast.getTextOfLatestToast());
        assertEquals(6, names().size());
        h.choose("DPAD_DOWN", "Profile 3");
        h.choose("DPAD_DOWN", "\uD83D\uDDD1");
        // Removing Profile 3 leaves the other names unchanged and Profile 2 active.
        assertEquals(List.of("", "Profile 2", "Profile 4", "Profile 5", "Profile 6"), names());
        assertEquals("2", h.activity.state.getActiveProfileId());
    }

    @Test
    public void kidsProfileAsksForThePinEachTime() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        // The default profile: after the PIN once, the adult channel opens freely.
        h.press("DPAD_CENTER", "BACK", "7");
        Host.runFor(1600);
        assertTrue(h.activity.pinPad.isVisible());
        // The PIN is entered on the pad, starting at its 0 key and followed by the OK presses.
        h.choose("DPAD_DOWN", "0");
        h.press("DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER");
        assertTrue(h.waitFor(() -> h.activity.currentChannel.streamId == 106, 2000));
        // Away to channel 2 (stream 101) and back to 7 with no pad: the default profile keeps the
        // unlock.
        h.press("2");
        assertTrue(h.waitFor(() -> h.activity.currentChannel.streamId == 101, 2500));
        h.press("7");
        assertTrue(h.waitFor(() -> h.activity.currentChannel.streamId == 106, 2500));
        assertFalse(h.activity.pinPad.isVisible());

        // A kids profile (a new one, its kids row turned on, then its play row) stays locked after a right PIN.
        openChooser();
        h.choose("DPAD_RIGHT", "\u2699");
        h.choose("DPAD_DOWN", "+");
        h.choose("DPAD_DOWN", h.string(R.string.prof_kids));
        h.choose("DPAD_UP", "\u25B6");
        // The kids profile's name appears in the toast behind a marker sign.
        assertEquals(h.string(R.string.prof_now, "\uD83E\uDDF8 Profile 2"), ShadowToast.getTextOfLatestToast());
        assertEquals("2", h.activity.state.getActiveProfileId());
        h.press("2");
        assertTrue(h.waitFor(() -> h.activity.currentChannel.streamId == 101, 2500));
        h.press("7");
        Host.runFor(1600);
        assertTrue(h.activity.pinPad.isVisible());
        h.choose("DPAD_DOWN", "0");
        h.press("DPAD_CENTER", "DPAD_CENTER", "DPAD_CENTER");
        Host.runFor(500);
        // The same PIN that unlocked the default profile leaves the pad open, and the channel
        // stays on 101.
        assertTrue(h.activity.pinPad.isVisible()); // asked again: the right PIN does not unlock it
        assertEquals(101, h.activity.currentChannel.streamId);
    }
}
