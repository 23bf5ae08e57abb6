/*
 * Executor whose mode chooses how tasks run. Mode 0 runs each task at once on the calling thread,
 * and any other mode hands it to a static PlaybackVideoGraphWrapper helper.
 */
package unnamed;

import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;

import java.util.concurrent.Executor;

public final class SwitchingExecutor implements Executor {
    public final int mode;

    public SwitchingExecutor(int mode) {
        this.mode = mode;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.mode) {
            case 0:
                runnable.run();
                return;
            default:
                PlaybackVideoGraphWrapper._lambda$static$0(runnable);
                return;
        }
    }
}
