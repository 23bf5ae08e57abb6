/*
 * Listener-set event that hands a stored media source holder, together with each invoked
 * PreloadManagerListener, to one of two static methods on BasePreloadManager, picked by
 * switching_field.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

public final class PreloadCompletionEvent implements ListenerSet.Event {
    public final int switching_field;
    public final BasePreloadManager.MediaSourceHolder holder;

    public PreloadCompletionEvent(BasePreloadManager.MediaSourceHolder mediaSourceHolder, int i) {
        this.switching_field = i;
        this.holder = mediaSourceHolder;
    }

    @Override
    public final void invoke(Object obj) {
        int i = this.switching_field;
        BasePreloadManager.MediaSourceHolder mediaSourceHolder = this.holder;
        // The cast runs before the switch, so a listener of another type throws ClassCastException
        // whichever branch would have run.
        PreloadManagerListener preloadManagerListener = (PreloadManagerListener) obj;
        // 0 selects _lambda$onCompleted$0; any other value selects _lambda$onCompleted$2.
        switch (i) {
            case 0:
                BasePreloadManager._lambda$onCompleted$0(mediaSourceHolder, preloadManagerListener);
                return;
            default:
                BasePreloadManager._lambda$onCompleted$2(mediaSourceHolder, preloadManagerListener);
                return;
        }
    }
}
