/*
 * A deferred notification for a media3 listener set. It captures an event time, window index,
 * position and a long value. When the set invokes it for each listener, it forwards these values
 * to one of two DefaultAnalyticsCollector helpers, chosen by kind.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {

	/**
	 * 0 routes to the onBandwidthSample helper. Every other value routes to the onAudioUnderrun
	 * helper.
	 */
	public final int kind;
	public final AnalyticsListener.EventTime eventTime;
	public final int windowIndex;
	public final long positionMs;
	public final long bitrateOrDelayMs;

	public AnalyticsEvent(AnalyticsListener.EventTime eventTime, int windowIndex, long positionMs, long bitrateOrDelayMs, int kind) {

		this.kind = kind;
		this.eventTime = eventTime;
		this.windowIndex = windowIndex;
		this.positionMs = positionMs;
		this.bitrateOrDelayMs = bitrateOrDelayMs;
	}

	@Override
	public void invoke(Object listener) {
		// The listener is cast to AnalyticsListener, so anything else in the set causes a
		// ClassCastException.
		int kind = this.kind;

		AnalyticsListener analyticsListener;

		AnalyticsListener.EventTime time;
		int index;
		long position;
		long value;

		switch (kind) {
			case 0:
				value = this.bitrateOrDelayMs;
				analyticsListener = (AnalyticsListener) listener;

				time = this.eventTime;
				index = this.windowIndex;
				position = this.positionMs;
				DefaultAnalyticsCollector._lambda$onBandwidthSample$63(time, index, position, value, analyticsListener);
				break;
			default:
				value = this.bitrateOrDelayMs;
				analyticsListener = (AnalyticsListener) listener;

				time = this.eventTime;
				index = this.windowIndex;
				position = this.positionMs;
				DefaultAnalyticsCollector._lambda$onAudioUnderrun$7(time, index, position, value, analyticsListener);
				break;
		}

	}
}
