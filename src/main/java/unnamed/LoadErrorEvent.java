/*
 * Carries one load error to listeners along either of two paths. As a Consumer it calls
 * onLoadError on a MediaSourceEventListener, and as a ListenerSet event it forwards to an
 * AnalyticsListener. The state field's type depends on the path, so an instance works only on the
 * path matching the state it was built with, and the other cast fails.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public final class LoadErrorEvent implements ListenerSet.Event, Consumer {
    public final IOException e;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    /**
     * Holds a MediaSourceEventListener.EventDispatcher for accept, or an
     * AnalyticsListener.EventTime for invoke.
     */
    public final Object state;
    public final boolean wasCanceled;

    public LoadErrorEvent(Object obj, LoadEventInfo obj2, MediaLoadData obj3, IOException iOException, boolean z) {
        this.state = obj;
        this.loadEventInfo = obj2;
        this.mediaLoadData = obj3;
        this.e = iOException;
        this.wasCanceled = z;
    }

    @Override // androidx.media3.common.util.Consumer
    public final void accept(Object obj) {
        // Window index and media period id come from the dispatcher, and the other arguments come
        // from this event's fields.
        MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.state;
        ((MediaSourceEventListener) obj).onLoadError(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, this.loadEventInfo, this.mediaLoadData, this.e, this.wasCanceled);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.state;
        boolean z = this.wasCanceled;
        // Delegates to a static helper of DefaultAnalyticsCollector, passing the event time, the
        // error details and the listener.
        DefaultAnalyticsCollector._lambda$onLoadError$29(eventTime, this.loadEventInfo, this.mediaLoadData, this.e, z, (AnalyticsListener) obj);
    }
}
