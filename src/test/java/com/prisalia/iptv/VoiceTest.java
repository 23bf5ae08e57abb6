package com.prisalia.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Voice search (the search button held down), and the voice keys VoiceKeyService takes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class VoiceTest {
    private Harness h;

    @After
    public void stop() {
        MainActivity.settingEnabled = true;
        if (h != null) h.stop();
    }

    /** Holds OK on the focused view long enough for a long click, as the remote does. */
    private void holdOk() throws Exception {
        View root = h.activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        root.getViewRootImpl().dispatchInputEvent(new KeyEvent(now, now + 700, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0));
        Host.runFor(100);
    }

    /** The search button on the start hub, focused with the remote. */
    private void focusHubSearch() throws Exception {
        View search = h.activity.findViewById(R.id.hub_search);
        for (int i = 0; i < 6 && !search.isFocused(); i++) h.press("DPAD_UP");
        for (int i = 0; i < 8 && !search.isFocused(); i++) h.press("DPAD_RIGHT");
        assertTrue("the search button takes the focus", search.isFocused());
    }

    private ShadowActivity.IntentForResult recognizerStarted() {
        ShadowActivity.IntentForResult started = shadowOf(h.activity).getNextStartedActivityForResult();
        assertNotNull("the speech recognizer was started", started);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(41, started.requestCode);
        return started;
    }

    private void speak(ShadowActivity.IntentForResult started, String words) throws Exception {
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
        shadowOf(h.activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        h.waitFor(() -> h.showsText("Arena Sport 2"), 3000);
    }

    @Test
    public void voiceButtonStartsTheRecognizerAndItsWordsSearch() throws Exception {
        h = Harness.onHub();
        focusHubSearch();
        holdOk();
        ShadowActivity.IntentForResult started = recognizerStarted();
        speak(started, "arena");
        assertTrue(Harness.shown(h.activity.searchPanel));
        assertEquals("arena", h.activity.searchInput.getText().toString());
        assertTrue(h.texts().toString(), h.showsText("Arena Sport 1") && h.showsText("Arena Sport 2"));
    }

    @Test
    public void withoutRecognizerVoiceUnavailableShows() throws Exception {
        h = Harness.onHub();
        // A TV without a speech recognizer: nothing answers RECOGNIZE_SPEECH.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        focusHubSearch();
        holdOk();
        assertNull(shadowOf(h.activity).getNextStartedActivityForResult());
        assertEquals(h.string(R.string.voice_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(h.activity.voiceSearchActive);
    }

    @Test
    public void voiceKeyOpensVoiceSearchOnlyWhileTheSettingIsOn() throws Exception {
        h = Harness.launch().acceptDisclaimer().addPlaylist();
        VoiceKeyService service = Robolectric.setupService(VoiceKeyService.class);
        long now = SystemClock.uptimeMillis();
        for (int code : new int[] {KeyEvent.KEYCODE_SEARCH, KeyEvent.KEYCODE_ASSIST, KeyEvent.KEYCODE_VOICE_ASSIST}) {
            MainActivity.settingEnabled = false;
            assertFalse(service.onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0)));
            assertNull(shadowOf(service).getNextStartedActivity());
            MainActivity.settingEnabled = true;
            assertTrue(service.onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0)));
            assertNull("nothing starts on the key's down", shadowOf(service).getNextStartedActivity());
            assertTrue(service.onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0)));
            Intent intent = shadowOf(service).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertTrue(intent.getBooleanExtra("voice_key", false));
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        // Other keys always pass through.
        assertFalse(service.onKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER, 0)));

        // The system hands the intent to the running activity (SINGLE_TOP): voice search opens.
        h.controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("voice_key", true));
        Host.runFor(100);
        assertTrue(Harness.shown(h.activity.searchPanel));
        speak(recognizerStarted(), "arena");
        assertTrue(h.texts().toString(), h.showsText("Arena Sport 2"));
    }
}
