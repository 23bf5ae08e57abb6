package com.prisalia.iptv;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that takes the remote's Search, Assist and Voice Assist keys while the
 * setting in {@link MainActivity} is on, and brings {@link MainActivity} to the front with the
 * "voice_key" extra when such a key is released.
 */
public final class VoiceKeyService extends AccessibilityService {

    /**
     * Key filtering is the service's only job, so window events and interrupts are ignored.
     */
    @Override public void onAccessibilityEvent(AccessibilityEvent event) {}
    @Override public void onInterrupt() {}

    @Override
    public boolean onKeyEvent(KeyEvent e) {
        final int code = e.getKeyCode();
        final boolean isSearch = code == KeyEvent.KEYCODE_SEARCH;
        // Only the search and voice keys are handled; every other key passes through untouched.
        final boolean isVoiceKey = code == KeyEvent.KEYCODE_VOICE_ASSIST || code == KeyEvent.KEYCODE_ASSIST;
        if (!isVoiceKey && !isSearch) return false;

        // While the setting is off, leave these keys to the system.
        if (!MainActivity.settingEnabled) return false;

        // Launching only on release gives one launch per press, including when the down event
        // repeats.
        if (e.getAction() == KeyEvent.ACTION_UP) {
            Log.i("IPTV", "VOICE-KEY " + KeyEvent.keyCodeToString(code) + " taken for Captain's Player");
            // A service context has no task of its own, so NEW_TASK is required; SINGLE_TOP hands
            // the intent to an instance already on top instead of stacking another.
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("voice_key", true));
        }
        // Consume both the down and up events so the system doesn't act on the key as well.
        return true;
    }
}
