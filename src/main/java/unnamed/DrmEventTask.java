/*
 * Delivers one DRM session callback to a listener. kind 0 reports keys removed, 1 keys restored,
 * and any other value a released session. windowIndex and mediaPeriodId are read from the
 * dispatcher at the moment run executes, not when the task is built.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventTask implements Runnable {
    public final int kind;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;

    public DrmEventTask(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int kind) {
        super();
        this.kind = kind;
        this.dispatcher = dispatcher;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        DrmSessionEventListener listener = this.listener;
        DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
        switch (kind) {
            case 0:
                listener.onDrmKeysRemoved(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                break;
            case 1:
                listener.onDrmKeysRestored(dispatcher.windowIndex, dispatcher.mediaPeriodId);
                break;
            default:
                listener.onDrmSessionReleased(dispatcher.windowIndex, dispatcher.mediaPeriodId);
        }
    }
}
