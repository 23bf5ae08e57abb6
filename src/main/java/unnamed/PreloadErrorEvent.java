/*
 * Carries a PreloadException and an integer variant so a listener set can pass the error to each
 * PreloadManagerListener. invoke casts the observer and forwards both to one of two
 * BasePreloadManager helpers. Variant 0 selects _lambda$onError$4, and any other value selects
 * _lambda$onError$6.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

public final class PreloadErrorEvent implements ListenerSet.Event {
    public final int variant;
    public final PreloadException error;

    public PreloadErrorEvent(PreloadException error, int variant) {
        super();
        this.variant = variant;
        this.error = error;
    }

    @Override
    public final void invoke(Object observer) {
        int variant = this.variant;
        PreloadException error = this.error;
        PreloadManagerListener listener = (PreloadManagerListener) observer;
        switch (variant) {
            case 0:
                BasePreloadManager._lambda$onError$4(error, listener);
                break;
            default:
                BasePreloadManager._lambda$onError$6(error, listener);
        }
    }
}
