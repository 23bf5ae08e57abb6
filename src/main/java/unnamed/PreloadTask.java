/*
 * Runs one PreloadMediaSource operation as a Runnable. The action code picks the operation: 0, 1,
 * or any other value for the static call.
 */
package unnamed;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadTask implements Runnable {
    public final int action;
    public final PreloadMediaSource source;

    public PreloadTask(PreloadMediaSource source, int action) {
        this.action = action;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                source.e();
                return;
            case 1:
                source.b();
                return;
            default:
                PreloadMediaSource.a(source);
                return;
        }
    }
}
