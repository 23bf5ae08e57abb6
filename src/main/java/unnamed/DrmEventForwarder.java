/*
 * Adapts platform MediaDrm event callbacks to a media3 ExoMediaDrm listener, passing the wrapping
 * FrameworkMediaDrm in place of the raw MediaDrm.
 */
package unnamed;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

public final class DrmEventForwarder implements MediaDrm.OnEventListener {
   public final FrameworkMediaDrm drm;
   public final ExoMediaDrm.OnEventListener listener;

   public DrmEventForwarder(FrameworkMediaDrm drm, ExoMediaDrm.OnEventListener listener) {
      this.drm = drm;
      this.listener = listener;
   }

   /**
    * The platform MediaDrm argument is dropped; session id, event, extra and data pass through
    * unchanged.
    */
   @Override public final void onEvent(MediaDrm mediaDrm, byte[] sessionId, int event, int extra, byte[] data) {
      FrameworkMediaDrm drm = this.drm;
      this.listener.onEvent(drm, sessionId, event, extra, data);
   }
}
