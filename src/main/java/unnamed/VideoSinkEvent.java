/*
 * Defers one callback on a VideoSink.Listener until run is called, with the listener and the event
 * fixed at construction. An eventType of 0 reports a dropped frame, 1 reports the first rendered
 * frame, and any other value reports a frame available for rendering.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoSink;

final public class VideoSinkEvent implements Runnable {
    public final int eventType;
    public final VideoSink.Listener listener;

    public VideoSinkEvent(final VideoSink.Listener listener, final int eventType) {
        this.eventType = eventType;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.eventType) {
            case 0: {
                this.listener.onFrameDropped();
                return;
            }
            case 1: {
                this.listener.onFirstFrameRendered();
                return;
            }
            default: {
                this.listener.onFrameAvailableForRendering();
                return;
            }
        }
    }
}
