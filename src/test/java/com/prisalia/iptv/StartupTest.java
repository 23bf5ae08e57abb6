/*
 * Tests first start-up: the disclaimer that must be accepted, and the device ID, PIN and secret
 * kept in the "state" preferences. Check-ins are read from the checkins.log file in the panel
 * server's folder, which is reached through reflection on its private field. One test accepts the
 * disclaimer, then builds a second activity to show that the identity and the secret persist. The
 * other declines and expects the app to finish with nothing checked in.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Start-up: the first-run disclaimer and the device identity the panel knows the box by. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class StartupTest {

    static SharedPreferences state() {
        // Mode 0 is MODE_PRIVATE; these are the preferences the app writes the identity to.
        return RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);
    }

    /** The panel stand-in's report folder (checkins.log, support-N.json). */
    static Path panelDir(Harness h) throws Exception {
        // The folder field is private, so it is read by reflection; renaming it makes
        // getDeclaredField throw.
        java.lang.reflect.Field f = stubs.PanelServer.class.getDeclaredField("dir");
        f.setAccessible(true);
        return (Path) f.get(h.panel);
    }

    static String checkins(Harness h) throws Exception {
        Path log = panelDir(h).resolve("checkins.log");
        // No log file yet means no check-in, which reads as an empty string.
        return Files.exists(log) ? Files.readString(log) : "";
    }

    @Test
    public void firstRunAcceptKeepsDisclaimerAndIdentity() throws Exception {
        Harness h = Harness.launch();
        // Declared outside the try so the finally block can destroy the second activity.
        ActivityController<MainActivity> second = null;
        try {
            // First run: only the disclaimer, and no check-in before it is accepted.
            assertTrue(Harness.shown(h.activity.disclaimer));
            assertFalse(Harness.shown(h.activity.findViewById(R.id.activate_screen)));
            h.press("DPAD_CENTER"); // the focused ✓
            assertFalse(Harness.shown(h.activity.disclaimer));
            // A stored 2 marks the disclaimer as accepted; declining leaves it at 0.
            assertEquals(2, state().getInt("disclaimer_v", 0));
            // Without a playlist the activation screen shows the ID and PIN made for this box.
            String id = state().getString("device_id", null);
            String pin = state().getString("device_pin", null);
            // The ID is eight digits with a non-zero first digit, and the PIN is any eight digits.
            assertTrue(id, id.matches("[1-9][0-9]{7}"));
            assertTrue(pin, pin.matches("[0-9]{8}"));
            assertTrue(h.texts().toString(), h.showsText("ID  " + id + "\nPIN  " + pin));
            // The check-in carries that identity (and makes the secret).
            assertTrue(h.waitFor(() -> checkinsSafe(h).contains("device " + id), 3000));
            String secret = state().getString("device_secret", null);
            // The secret appears only after the check-in: 64 lowercase hex characters.
            assertTrue(secret, secret != null && secret.matches("[0-9a-f]{64}"));

            // Next start: no disclaimer, the same identity.
            h.controller.pause().stop().destroy();
            h.controller = null;
            second = Robolectric.buildActivity(MainActivity.class).setup();
            Host.runFor(200);
            MainActivity again = second.get();
            assertFalse(Harness.shown(again.disclaimer));
            assertTrue(Harness.shown(again.findViewById(R.id.activate_screen)));
            // The activation screen's first child must show the same identity text as on the first
            // run.
            assertEquals("ID  " + id + "\nPIN  " + pin,
                    ((TextView) ((android.view.ViewGroup) again.findViewById(R.id.activate_screen)).getChildAt(0)).getText().toString());
            assertEquals(secret, state().getString("device_secret", null));
        } finally {
            if (second != null) second.pause().stop().destroy();
            h.stop();
        }
    }

    static String checkinsSafe(Harness h) {
        try {
            return checkins(h);
        } catch (Exception e) {
            // Any read failure counts as no check-in yet, so waitFor keeps polling.
            return "";
        }
    }

    @Test
    public void declineLeavesTheApp() throws Exception {
        Harness h = Harness.launch();
        try {
            assertTrue(Harness.shown(h.activity.disclaimer));
            // RIGHT moves the focus from the accept button to the decline button.
            h.press("DPAD_RIGHT", "DPAD_CENTER"); // ✗
            assertTrue(h.activity.isFinishing());
            assertEquals(0, state().getInt("disclaimer_v", 0));
            // Gives any check-in 500 ms to happen; the log must still be empty.
            Host.runFor(500);
            assertEquals("", checkins(h));
        } finally {
            h.stop();
        }
    }
}
