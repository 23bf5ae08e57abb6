/*
 * Delivers one load event to the MediaSourceEventListener passed to accept, with the dispatcher's
 * window index and media period id and the stored load info and data. kind 0 reports a completed
 * load; any other kind reports a canceled one.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class LoadEventNotifier2 implements Consumer {
   public final int kind;
   public final MediaSourceEventListener.EventDispatcher dispatcher;
   public final LoadEventInfo info;
   public final MediaLoadData data;

   public LoadEventNotifier2(MediaSourceEventListener.EventDispatcher dispatcher, LoadEventInfo info, MediaLoadData data, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.info = info;
      this.data = data;
   }

   @Override
   public final void accept(Object listener) {
      
      // Only 0 selects completion; 1 or any other value is treated as a cancellation.
      switch (this.kind) {
         case 0:
            ((MediaSourceEventListener)listener).onLoadCompleted(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, this.info, this.data);
            break;
         default:
            ((MediaSourceEventListener)listener).onLoadCanceled(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId, this.info, this.data);
      }

   }
}
