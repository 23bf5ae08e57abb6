/*
 * Carries one deferred analytics callback for a ListenerSet: which constructor is used fixes the
 * kind, and invoke later casts each listener and hands it the stored event time and values. The
 * (int, long) constructor sets kind 0 and routes to
 * DefaultAnalyticsCollector._lambda$onDroppedFrames$18. The (long, int) constructor sets kind 1
 * and routes to DefaultAnalyticsCollector._lambda$onVideoFrameProcessingOffset$22.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent2 implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final int intValue;
    public final long longValue;

    /**
     * The argument order alone tells this constructor apart from the other, so swapping an int and
     * a long at a call site changes which event is sent.
     */
    public AnalyticsEvent2(AnalyticsListener.EventTime eventTime, int i, long j) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.intValue = i;
        this.longValue = j;
    }

    public AnalyticsEvent2(AnalyticsListener.EventTime eventTime, long j, int i) {
        this.kind = 1;
        this.eventTime = eventTime;
        this.longValue = j;
        this.intValue = i;
    }

    @Override
    public final void invoke(Object obj) {
        // Every kind other than 0 takes the frame-processing-offset branch.
        switch (this.kind) {
            case 0:
                int droppedFrames = this.intValue;
                long elapsedMs = this.longValue;
                // The cast fails with ClassCastException if the set holds anything that is not an
                // AnalyticsListener.
                AnalyticsListener analyticsListener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onDroppedFrames$18(this.eventTime, droppedFrames, elapsedMs, analyticsListener);
                return;
            default:
                long totalOffsetUs = this.longValue;
                int frameCount = this.intValue;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onVideoFrameProcessingOffset$22(this.eventTime, totalOffsetUs, frameCount, analyticsListener2);
                return;
        }
    }
}
