/*
 * Supplier that calls one of four ExoPlayer.Builder static helpers with the stored media source
 * factory, chosen by kind. Kinds 0, 1 and 2 map to fixed helpers, and every other value maps to
 * the setMediaSourceFactory helper. Each get() makes a new call rather than caching a result.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

public final class MediaSourceFactorySupplier implements ObjectSupplier {

    public final int kind;
    public final MediaSource.Factory factory;

    public MediaSourceFactorySupplier(MediaSource.Factory factory, int type) {
        this.kind = type;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0: return ExoPlayer.Builder._lambda$new$7(this.factory);
            case 1: return ExoPlayer.Builder._lambda$new$9(this.factory);
            case 2: return ExoPlayer.Builder._lambda$new$5(this.factory);
            default: return ExoPlayer.Builder._lambda$setMediaSourceFactory$17(this.factory);
        }
    }
}
