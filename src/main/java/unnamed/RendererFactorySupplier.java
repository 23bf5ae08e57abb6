/*
 * Supplier that passes its stored RenderersFactory to one of five static builder helpers, picked
 * by kind.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class RendererFactorySupplier implements ObjectSupplier {
    public final int kind;
    public final RenderersFactory renderersFactory;

    public RendererFactorySupplier(RenderersFactory factory, int kind) {
        this.kind = kind;
        this.renderersFactory = factory;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        RenderersFactory factory = this.renderersFactory;
        // Kind 0 uses the DefaultPreloadManager.Builder helper and kinds 1 to 3 use
        // ExoPlayer.Builder helpers. Any other value, negative ones included, falls to
        // _lambda$new$8.
        switch (i) {
            case 0:
                return DefaultPreloadManager.Builder._lambda$setRenderersFactory$2(factory);
            case 1:
                return ExoPlayer.Builder._lambda$setRenderersFactory$16(factory);
            case 2:
                return ExoPlayer.Builder._lambda$new$6(factory);
            case 3:
                return ExoPlayer.Builder._lambda$new$2(factory);
            default:
                return ExoPlayer.Builder._lambda$new$8(factory);
        }
    }
}
