/*
 * ListenerSet event that replays one captured load event to each AnalyticsListener it is invoked
 * with. The event time, load info and media data are fixed at construction, so every listener sees
 * the same values. Kind 0 dispatches through the collector's load-canceled lambda, and every other
 * kind goes to the load-completed lambda.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

public final class LoadEventNotifier implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final LoadEventInfo loadInfo;
    public final MediaLoadData mediaLoadData;

    public LoadEventNotifier(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.loadInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public final void invoke(Object listener) {
        // Listeners arrive as Object and are cast to AnalyticsListener, so any other type raises
        // ClassCastException.
        switch (this.kind) {
            case 0:
                LoadEventInfo loadEventInfo = this.loadInfo;
                MediaLoadData mediaLoadData = this.mediaLoadData;
                AnalyticsListener analyticsListener = (AnalyticsListener) listener;
                DefaultAnalyticsCollector._lambda$onLoadCanceled$28(eventTime, loadEventInfo, mediaLoadData, analyticsListener);
                return;
            // This branch covers any nonzero kind, not only 1, and reports completion.
            default:
                LoadEventInfo loadEventInfo2 = this.loadInfo;
                MediaLoadData mediaLoadData2 = this.mediaLoadData;
                AnalyticsListener analyticsListener2 = (AnalyticsListener) listener;
                DefaultAnalyticsCollector._lambda$onLoadCompleted$27(eventTime, loadEventInfo2, mediaLoadData2, analyticsListener2);
                return;
        }
    }
}
