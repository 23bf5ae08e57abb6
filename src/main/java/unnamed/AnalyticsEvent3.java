/*
 * Wraps an analytics event time and an integer selector so a listener set can deliver one of
 * several analytics callbacks to each AnalyticsListener. invoke casts the listener and passes it,
 * with the stored event time, to the DefaultAnalyticsCollector helper picked by eventType.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent3 implements ListenerSet.Event {
    public final int eventType;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEvent3(AnalyticsListener.EventTime eventTime, int eventType) {
        super();
        this.eventType = eventType;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        int type = this.eventType;
        AnalyticsListener.EventTime time = this.eventTime;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Selectors 0 to 3 map to fixed helpers. Any other value, negative ones included, falls to
        // the default branch and reaches _lambda$onDrmSessionReleased$69.
        switch (type) {
            case 0:
                DefaultAnalyticsCollector._lambda$releaseInternal$70(time, analyticsListener);
                break;
            case 1:
                DefaultAnalyticsCollector._lambda$onDrmKeysRemoved$68(time, analyticsListener);
                break;
            case 2:
                DefaultAnalyticsCollector._lambda$onDrmKeysRestored$67(time, analyticsListener);
                break;
            case 3:
                DefaultAnalyticsCollector._lambda$notifySeekStarted$1(time, analyticsListener);
                break;
            default:
                DefaultAnalyticsCollector._lambda$onDrmSessionReleased$69(time, analyticsListener);
        }
    }
}
