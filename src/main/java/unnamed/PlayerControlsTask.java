/*
 * A Runnable acting on a LegacyPlayerControlView according to a mode fixed at construction. Mode 0
 * passes the view to the static LegacyPlayerControlView.a, and any other mode hides the view.
 */
package unnamed;

import androidx.media3.ui.LegacyPlayerControlView;

public final class PlayerControlsTask implements Runnable {
    public final int mode;
    public final LegacyPlayerControlView view;

    public PlayerControlsTask(LegacyPlayerControlView legacyPlayerControlView, int i) {
        this.mode = i;
        this.view = legacyPlayerControlView;
    }

    @Override // java.lang.Runnable
    public void run() {
        switch (this.mode) {
            case 0:
                LegacyPlayerControlView.a(this.view);
                return;
            default:
                this.view.hide();
                return;
        }
    }
}
