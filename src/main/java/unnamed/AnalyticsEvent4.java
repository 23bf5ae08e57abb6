/*
 * Packs a long value with either an analytics event time or a clock, plus a kind number, so one
 * object can stand in for several callbacks. The first constructor takes kinds 0 to 3, and invoke
 * then forwards the stored event time and value to the matching DefaultAnalyticsCollector listener
 * lambda for one listener. The second constructor sets kind 4 and keeps a Clock, for use as a
 * sample eviction function whose check forwards the value, clock and sample deque to the bandwidth
 * statistic's age-based eviction lambda.
 */
package unnamed;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class AnalyticsEvent4 implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {

    public final int kind;
    /**
     * Holds an AnalyticsListener.EventTime for kinds 0 to 3 or a Clock for kind 4, so each use
     * casts it back to the type its kind implies.
     */
    public final Object eventTime;
    public final long timestamp;

    public AnalyticsEvent4(AnalyticsListener.EventTime eventTime, long j, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.timestamp = j;
    }

    @Override
    public void invoke(Object listener) {
        // Any kind other than 0, 1 or 2 takes the max-seek-to-previous-position branch.
        switch (this.kind) {
            case 0:
                DefaultAnalyticsCollector._lambda$onSeekForwardIncrementChanged$49((AnalyticsListener.EventTime) this.eventTime, this.timestamp, (AnalyticsListener) listener);
                break;
            case 1:
                DefaultAnalyticsCollector._lambda$onAudioPositionAdvancing$6((AnalyticsListener.EventTime) this.eventTime, this.timestamp, (AnalyticsListener) listener);
                break;
            case 2:
                DefaultAnalyticsCollector._lambda$onSeekBackIncrementChanged$48((AnalyticsListener.EventTime) this.eventTime, this.timestamp, (AnalyticsListener) listener);
                break;
            case 3:
            default:
                DefaultAnalyticsCollector._lambda$onMaxSeekToPreviousPositionChanged$50((AnalyticsListener.EventTime) this.eventTime, this.timestamp, (AnalyticsListener) listener);
                break;
        }
    }

    /**
     * Kind 4 marks that eventTime holds a Clock and that timestamp is the value handed to the age
     * check.
     */
    public AnalyticsEvent4(long j, Clock clock) {
        this.kind = 4;
        this.timestamp = j;
        this.eventTime = clock;
    }

    @Override
    public boolean shouldEvictSample(Deque deque) {
        // The cast holds only for objects built by the two-argument constructor.
        Clock clock = (Clock) this.eventTime;
        return SlidingWeightedAverageBandwidthStatistic._lambda$getAgeBasedEvictionFunction$1(this.timestamp, clock, deque);
    }
}
