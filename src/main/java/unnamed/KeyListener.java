package unnamed;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling for a VOD browser view; kind 0 is the season label, where left and right step to
 * the previous and next season.
 */
public final class KeyListener implements View.OnKeyListener {
    public final Object owner;
    public final int kind;

    public KeyListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        VodBrowser browser = (VodBrowser) this.owner;
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            browser.moveSeason(-1);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            browser.moveSeason(1);
            return true;
        }
        return false;
    }
}
