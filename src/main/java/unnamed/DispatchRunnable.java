/*
 * Defers one call on an audio renderer event dispatcher, passing the stored exception. The action
 * fixed at construction picks which call run() makes.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class DispatchRunnable implements Runnable {
    public final int action;
    public final AudioRendererEventListener.EventDispatcher dispatcher;
    public final Exception error;

    public DispatchRunnable(AudioRendererEventListener.EventDispatcher dispatcher, Exception error, int action) {
        this.action = action;
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public final void run() {
        // Action 0 calls a; any other value calls d.
        switch (this.action) {
            case 0:
                this.dispatcher.a(this.error);
                return;
            default:
                this.dispatcher.d(this.error);
                return;
        }
    }
}
