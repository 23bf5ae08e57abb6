/*
 * Carries one event time and one set of decoder counters and, each time the listener set invokes
 * it for a listener, passes both with that listener to one of four static methods on
 * DefaultAnalyticsCollector, chosen by eventType. The fields are fixed at construction, so the
 * same instance can be invoked once per registered listener.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventDispatch2 implements ListenerSet.Event {
    public final int eventType;
    public final DecoderCounters counters;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventDispatch2(AnalyticsListener.EventTime eventTime, DecoderCounters counters, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.counters = counters;
    }

    @Override
    public final void invoke(Object obj) {
        // 0 goes to the audio-enabled method, 1 to audio-disabled and 2 to video-disabled; any
        // other value, not only 3, falls through to the video-enabled method.
        switch (eventType) {
            case 0:
                DecoderCounters decoderCounters = this.counters;
                // The cast throws ClassCastException if the listener set holds anything other than
                // an AnalyticsListener.
                AnalyticsListener listener = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onAudioEnabled$3(eventTime, decoderCounters, listener);
                return;
            case 1:
                DecoderCounters decoderCounters2 = this.counters;
                AnalyticsListener listener2 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onAudioDisabled$9(eventTime, decoderCounters2, listener2);
                return;
            case 2:
                DecoderCounters decoderCounters3 = this.counters;
                AnalyticsListener listener3 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onVideoDisabled$20(eventTime, decoderCounters3, listener3);
                return;
            default:
                DecoderCounters decoderCounters4 = this.counters;
                AnalyticsListener listener4 = (AnalyticsListener) obj;
                DefaultAnalyticsCollector._lambda$onVideoEnabled$15(eventTime, decoderCounters4, listener4);
                return;
        }
    }
}
