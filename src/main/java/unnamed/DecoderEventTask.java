/*
 * Runnable that delivers one DecoderCounters object to a video renderer EventDispatcher, choosing
 * between two dispatcher calls by an integer fixed at construction, so that choice can be queued
 * and run later.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public final class DecoderEventTask implements Runnable {
    public final int eventType;
    public final VideoRendererEventListener.EventDispatcher dispatcher;
    public final DecoderCounters counters;

    public DecoderEventTask(VideoRendererEventListener.EventDispatcher dispatcher, DecoderCounters counters, int eventType) {
        this.eventType = eventType;
        this.dispatcher = dispatcher;
        this.counters = counters;
    }

    @Override
    public final void run() {
        int type = this.eventType;
        DecoderCounters counters = this.counters;
        VideoRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
        // Type 0 calls e; every other value, negatives included, calls c.
        switch (type) {
            case 0:
                dispatcher.e(counters);
                break;
            default:
                dispatcher.c(counters);
        }
    }
}
