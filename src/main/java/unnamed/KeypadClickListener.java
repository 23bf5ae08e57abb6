/*
 * Click handler for one keypad key that passes the key's label to a PIN pad overlay. The backspace
 * label deletes a digit, the clear key closes the pad, and any other label is appended as a digit.
 */
package unnamed;

import android.view.View;

public final class KeypadClickListener implements View.OnClickListener {
    public final PinPadOverlay handler;
    public final String key;
    public final String clearKey;

    public KeypadClickListener(String str, PinPadOverlay pinPadOverlay, String str2) {
        this.key = str;
        this.handler = pinPadOverlay;
        this.clearKey = str2;
    }

    @Override
    public final void onClick(View view) {
        String str = this.key;
        boolean b = str.equals("\u232b");
        PinPadOverlay pinPadOverlay = this.handler;
        if (b) {
            pinPadOverlay.backspace();
        } else if (str.equals(this.clearKey)) {
            pinPadOverlay.hide();
            Thunk thunk = pinPadOverlay.onComplete;
            if (thunk != null) {
                thunk.invoke();
            }
        } else {
            pinPadOverlay.appendDigit(str);
        }
    }
}
