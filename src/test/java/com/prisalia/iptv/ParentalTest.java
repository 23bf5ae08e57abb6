package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The parental PIN on the pin pad: locked categories, wrong tries, change PIN, forgot PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ParentalTest {
    private Harness h;

    @Before
    public void start() throws Exception {
        h = Harness.onHub();
    }

    @After
    public void stop() {
        if (h != null) h.stop();
    }

    /** Types the digits on the pad with the remote: arrows to each key, OK. */
    private void pin(String digits) throws Exception {
        assertTrue("the pin pad shows", h.activity.pinPad.isVisible());
        String keys = "123456789\u232B0";
        for (char c : digits.toCharArray()) {
            int want = keys.indexOf(c);
            for (int i = 0; i < 8; i++) {
                int at = h.activity.pinPad.keyViews.indexOf(h.activity.getCurrentFocus());
                if (at == want) break;
                if (at / 3 != want / 3) h.press(at / 3 < want / 3 ? "DPAD_DOWN" : "DPAD_UP");
                else h.press(at % 3 < want % 3 ? "DPAD_RIGHT" : "DPAD_LEFT");
            }
            h.press("DPAD_CENTER");
        }
        Host.runFor(300); // the pad submits 150 ms after the last digit
    }

    private String padError() {
        return h.activity.pinPad.errorView.getText().toString();
    }

    /** MENU on the hub, then the parental section; the focus is on its first row. */
    private void openParentalPage() throws Exception {
        h.press("MENU");
        for (int i = 0; i < MainActivity.SETTINGS_SECTIONS.indexOf("parental"); i++) h.press("DPAD_DOWN");
        h.press("DPAD_CENTER");
        assertEquals("parental", h.activity.settingsPage);
    }

    @Test
    public void lockedCategoryAsksForThePinAndThreeWrongTriesLockEntry() throws Exception {
        h.press("DPAD_CENTER"); // the live TV tile: the channel list
        h.press("DPAD_LEFT");   // the category column
        for (int i = 0; i < 6 && !focusedText().equals("Adult"); i++) h.press("DPAD_DOWN");
        assertEquals("Adult", focusedText());
        h.press("DPAD_CENTER");
        assertTrue(h.showsText(h.string(R.string.pin_current)));
        assertFalse(h.showsText("Late Lounge"));

        pin("1111");
        assertEquals(h.string(R.string.pin_wrong), padError());
        pin("2222");
        assertEquals(h.string(R.string.pin_wrong), padError());
        pin("3333");
        assertEquals(h.string(R.string.pin_wrong_wait, 30), padError());
        // Locked: even the right PIN is refused for 30 s.
        pin("0000");
        assertTrue(padError(), padError().equals(h.string(R.string.pin_too_many, 30)) || padError().equals(h.string(R.string.pin_too_many, 29)));
        assertFalse(h.showsText("Late Lounge"));
        h.press("BACK");
        assertFalse(h.activity.pinPad.isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Host.runFor(3000); // the player catches up with the moved clock
        for (int i = 0; i < 6 && !focusedText().equals("Adult"); i++) h.press("DPAD_DOWN");
        assertEquals("Adult", focusedText());
        h.press("DPAD_CENTER");
        pin("0000");
        assertFalse(h.activity.pinPad.isVisible());
        h.waitFor(() -> h.showsText("Late Lounge"), 3000);
        assertTrue(h.texts().toString(), h.showsText("Late Lounge"));
    }

    private String focusedText() {
        View f = h.activity.getCurrentFocus();
        return f instanceof android.widget.TextView ? ((android.widget.TextView) f).getText().toString() : String.valueOf(f);
    }

    @Test
    public void changePinAsksTheCurrentThenTheNewTwiceAndKeepsIt() throws Exception {
        openParentalPage();
        h.press("DPAD_DOWN", "DPAD_CENTER"); // Change PIN
        assertTrue(h.showsText(h.string(R.string.pin_current)));
        pin("1234");
        assertEquals(h.string(R.string.pin_wrong), padError());
        pin("0000");
        assertTrue("the pad asks for the new PIN", h.activity.pinPad.isVisible());
        pin("4321");
        assertTrue(h.showsText(h.string(R.string.pin_again_body)));
        pin("4322");
        assertEquals(h.string(R.string.pin_wrong), padError());
        assertEquals("", h.activity.state.prefs.getString("parental_pin_hash", ""));
        pin("4321");
        assertFalse(h.activity.pinPad.isVisible());
        assertFalse(h.activity.state.prefs.getString("parental_pin_hash", "").isEmpty());

        // The new PIN is the one asked for now: turning the control off takes 4321, not 0000.
        // (The right current PIN unlocked: off needs no PIN; on locks again; off then asks.)
        h.press("DPAD_UP", "DPAD_CENTER", "DPAD_CENTER");
        assertFalse(h.activity.pinPad.isVisible());
        h.press("DPAD_CENTER");
        pin("0000");
        assertEquals(h.string(R.string.pin_wrong), padError());
        pin("4321");
        assertFalse(h.activity.pinPad.isVisible());
        assertTrue(h.activity.state.prefs.getBoolean("parental_off", false));
        assertTrue(h.texts().toString(), h.showsText("\u2717"));
    }

    private static String sha256Hex(String text) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
        return b.toString();
    }

    @Test
    public void forgotPinTakesTheSupportCodeMadeForThisTv() throws Exception {
        // The panel's check-in stores the hash of the support code for this TV (unlockHash).
        String deviceId = h.activity.state.getDeviceId();
        h.activity.state.prefs.edit().putString("support_hash", sha256Hex("12345678:" + deviceId)).apply();
        openParentalPage();
        h.press("DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"); // Forgot PIN
        assertTrue(h.showsText(h.string(R.string.pin_forgot_body)));
        pin("87654321");
        assertEquals(h.string(R.string.pin_support_wrong), padError());
        assertTrue(h.activity.parental.isLocked());
        pin("12345678");
        assertFalse(h.activity.pinPad.isVisible());
        assertEquals(h.string(R.string.pin_support_ok), ShadowToast.getTextOfLatestToast());
        assertFalse(h.activity.parental.isLocked());
    }
}
