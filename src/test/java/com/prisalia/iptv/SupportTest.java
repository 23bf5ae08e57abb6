/*
 * Drives the support report through the remote in Robolectric; openSupport focuses the hub's
 * support tile, presses OK and waits until the screen is up with its screenshot taken, and the
 * test calls it twice. The first pass shows that an empty e-mail is refused, then that a filled-in
 * report reaches the panel as support-1.json, holding the device id, e-mail, message and
 * screenshot. The second pass stops the panel first, so the same send must fail and leave the
 * screen open. The Harness is stopped in finally so a failed assertion cannot leave it running.
 */
package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import java.nio.file.Files;
import java.nio.file.Path;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The support report: screenshot, e-mail, sent to the panel stand-in with a ticket number. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class SupportTest {

    /** Hub: the remote moves to ✉ in the bottom row; OK opens the report. */
    static void openSupport(Harness h) throws Exception {
        // focus returns false when the remote cannot reach the tagged view, which fails the test
        // here rather than pressing OK on the wrong view.
        assertTrue(RemoteMoves.focus(h, h.activity.getWindow().getDecorView().findViewWithTag("hub_support")));
        h.press("DPAD_CENTER");
        assertTrue(h.waitFor(() -> Harness.shown(h.activity.supScreen), 1000));
        // The screenshot exists as soon as the screen opens, so the report sent later has one to
        // include.
        assertTrue(h.activity.supportScreenshot != null);
    }

    @Test
    public void reportIsSentWithTicketOrFails() throws Exception {
        Harness h = Harness.launch().acceptDisclaimer().addPlaylist();
        try {
            h.press("BACK");
            openSupport(h);
            // With no saved e-mail, focus starts on the e-mail field; compare the second visit,
            // where focus starts on the message.
            assertEquals(R.id.sup_email, h.activity.getCurrentFocus().getId());
            // No e-mail: refused.
            h.press("DPAD_DOWN", "text:The guide is empty");
            // This DOWN, OK sends with the e-mail still empty.
            h.press("DPAD_DOWN", "DPAD_CENTER");
            assertTrue(h.texts().toString(), h.showsText(h.string(R.string.sup_need_email)));
            assertEquals(R.id.sup_email, h.activity.getCurrentFocus().getId());
            // The typed text goes into the focused e-mail field, then two DOWNs pass the message
            // field to reach send.
            h.press("text:viewer@example.com", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER");
            // The ticket number is 1 because this is the first report, and it also names the file
            // read below.
            assertTrue(h.waitFor(() -> h.showsText(h.string(R.string.sup_sent, 1, "viewer@example.com")), 5000));
            assertFalse(Harness.shown(h.activity.supScreen));
            JSONObject report = new JSONObject(Files.readString(StartupTest.panelDir(h).resolve("support-1.json")));
            assertEquals(StartupTest.state().getString("device_id", null), report.getString("deviceId"));
            assertEquals("viewer@example.com", report.getString("email"));
            assertEquals("The guide is empty", report.getString("message"));
            assertTrue(report.getString("screenshot").startsWith("/9j/")); // a JPEG
            // Next time the e-mail is filled in; with the panel gone the report fails.
            h.panel.stop();
            openSupport(h);
            assertEquals("viewer@example.com", ((TextView) h.activity.findViewById(R.id.sup_email)).getText().toString());
            assertEquals(R.id.sup_msg, h.activity.getCurrentFocus().getId());
            h.press("text:Again", "DPAD_DOWN", "DPAD_CENTER");
            String failed = h.string(R.string.sup_failed, "");
            // The string is formatted with an empty detail, and the wait allows 5 s because the
            // send fails only after trying the stopped panel.
            assertTrue(h.waitFor(() -> h.showsText(failed), 5000));
            // On failure the screen stays open, unlike after the successful send.
            assertTrue(Harness.shown(h.activity.supScreen));
        } finally {
            h.stop();
        }
    }
}
