/*
 * Listener-set event that passes a stored event time and media load data to each AnalyticsListener
 * through DefaultAnalyticsCollector's static lambda helpers. Kind 0 uses the
 * downstream-format-changed helper, and any other kind the upstream-discarded helper. All fields
 * are final, so one instance carries the same data to every listener it is invoked for.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class MediaLoadEvent implements ListenerSet.Event
{
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final MediaLoadData loadData;

    public MediaLoadEvent(AnalyticsListener.EventTime eventTime, MediaLoadData loadData, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.loadData = loadData;
    }

    @Override
    public final void invoke(Object listener) {
        switch (this.kind) {
            case 0:
                MediaLoadData loadData = this.loadData;
                AnalyticsListener listener2 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector._lambda$onDownstreamFormatChanged$31(this.eventTime, loadData, listener2);
                return;
            default:
                MediaLoadData loadData2 = this.loadData;
                AnalyticsListener listener3 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector._lambda$onUpstreamDiscarded$30(this.eventTime, loadData2, listener3);
                return;
        }
    }
}
