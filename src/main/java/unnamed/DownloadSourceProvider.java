/*
 * Supplier that hands out a download helper from one of two media3 source factories, progressive
 * for kind 0 and single-sample for any other kind. It passes the stored supplier and consumer
 * through on each get call.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;

public final class DownloadSourceProvider implements ObjectSupplier {

    public final int kind;
    public final ObjectSupplier source;
    public final Consumer consumer;

    public DownloadSourceProvider(ObjectSupplier source, Consumer consumer, int kind) {
        this.kind = kind;
        this.source = source;
        this.consumer = consumer;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return ProgressiveMediaSource.Factory._lambda$setDownloadExecutor$1(this.source, this.consumer);
            default: return SingleSampleMediaSource.Factory._lambda$setDownloadExecutor$0(this.source, this.consumer);
        }
    }
}
