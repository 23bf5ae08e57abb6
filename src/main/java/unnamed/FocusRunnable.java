/*
 * Task posted to put focus back on a saved view when a MainActivity panel is showing but has lost
 * focus. Mode 0 checks the main panel, and any other mode checks the overlay panel.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.MainActivity;

public final class FocusRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final View prevFocus;

    public FocusRunnable(MainActivity activity, View prevFocus, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.prevFocus = prevFocus;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        View view = this.prevFocus;
        // Visibility and focus are checked when run executes, not when the task is created. A
        // panel that is hidden or refocused in the meantime therefore leaves focus alone.
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                // Focus moves only if the panel is shown and nothing
                // inside it has focus.
                if (mainActivity.getMainPanel().getVisibility() == View.VISIBLE && !mainActivity.getMainPanel().hasFocus() && view != null) {
                    view.requestFocus();
                }
                return;
            default:
                // Same rule as mode 0, applied to the overlay panel: focus moves only when the
                // overlay is visible and nothing inside it holds focus.
                if (mainActivity.getOverlayPanel().getVisibility() == View.VISIBLE && !mainActivity.getOverlayPanel().hasFocus()) {
                    view.requestFocus();
                    return;
                }
                return;
        }
    }
}
