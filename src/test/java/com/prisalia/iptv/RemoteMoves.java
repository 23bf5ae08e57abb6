package com.prisalia.iptv;

import android.view.View;

/** Remote moves for the recording tests: walk the focus to a view as a user would. */
final class RemoteMoves {
    private RemoteMoves() {}

    /** Presses DPAD keys towards the target until it has the focus (at most 25 presses). */
    static boolean focus(Harness h, View target) throws Exception {
        for (int i = 0; i < 25 && !target.hasFocus(); i++) {
            View f = h.activity.getWindow().getDecorView().findFocus();
            if (f == null) { h.press("DPAD_DOWN"); continue; }
            int[] a = new int[2], b = new int[2];
            f.getLocationInWindow(a);
            target.getLocationInWindow(b);
            int dx = (b[0] + target.getWidth() / 2) - (a[0] + f.getWidth() / 2);
            int dy = (b[1] + target.getHeight() / 2) - (a[1] + f.getHeight() / 2);
            if (Math.abs(dy) > Math.max(f.getHeight(), target.getHeight()) / 2) h.press(dy > 0 ? "DPAD_DOWN" : "DPAD_UP");
            else h.press(dx > 0 ? "DPAD_RIGHT" : "DPAD_LEFT");
        }
        return target.hasFocus();
    }
}
