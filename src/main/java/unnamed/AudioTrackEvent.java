/*
 * Adapts one audio-track analytics event to ListenerSet.Event. It holds the event time and track
 * config, and each invoke, given one listener, forwards them to DefaultAnalyticsCollector's
 * initialized or released handler according to kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;

public final class AudioTrackEvent implements ListenerSet.Event {
    // 0 reports an initialized audio track, any other value a released one.
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final AudioSink.AudioTrackConfig audioTrackConfig;

    public AudioTrackEvent(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.audioTrackConfig = audioTrackConfig;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object analyticsListener) {
        int i = this.kind;
        AudioSink.AudioTrackConfig audioTrackConfig = this.audioTrackConfig;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // ListenerSet hands each listener over as Object. The cast requires every listener this
        // event reaches to be an AnalyticsListener, or it throws ClassCastException.
        AnalyticsListener analyticsListener2 = (AnalyticsListener) analyticsListener;
        switch (i) {
            case 0:
                DefaultAnalyticsCollector._lambda$onAudioTrackInitialized$12(eventTime, audioTrackConfig, analyticsListener2);
                return;
            default:
                DefaultAnalyticsCollector._lambda$onAudioTrackReleased$13(eventTime, audioTrackConfig, analyticsListener2);
                return;
        }
    }
}
