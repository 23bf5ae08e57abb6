/*
 * Media3 listener-set event that reports a decoder release to one analytics listener. The
 * constructor captures the event time, the decoder tag and a kind. invoke then receives each
 * listener, casts it to AnalyticsListener and forwards the captured values to a static helper on
 * DefaultAnalyticsCollector.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch implements ListenerSet.Event {

    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String tag;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, String tag, int type) {
        this.kind = type;
        this.eventTime = eventTime;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object obj) {
        // Only kind 0 takes the audio path; every other kind, negatives included, reports a video
        // decoder release.
        switch (this.kind) {
            case 0: {
                String tag = this.tag;
                AnalyticsListener listener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onAudioDecoderReleased$8(this.eventTime, tag, listener);
                break;
            }
            default: {
                String tag = this.tag;
                AnalyticsListener listener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onVideoDecoderReleased$19(this.eventTime, tag, listener);
                break;
            }
        }
    }
}
