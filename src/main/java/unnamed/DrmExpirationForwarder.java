/*
 * Passes the platform MediaDrm expiration callback on to a media3 ExoMediaDrm listener. Both
 * objects are fixed at construction, and each callback hands the stored FrameworkMediaDrm to the
 * listener in place of the raw MediaDrm, with the session id and expiry time unchanged.
 */
package unnamed;

import android.media.MediaDrm;

import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;

public final class DrmExpirationForwarder implements android.media.MediaDrm.OnExpirationUpdateListener {

    public final FrameworkMediaDrm drm;
    public final ExoMediaDrm.OnExpirationUpdateListener listener;

    public DrmExpirationForwarder(FrameworkMediaDrm drm, ExoMediaDrm.OnExpirationUpdateListener listener) {
        this.drm = drm;
        this.listener = listener;
    }

    @Override
    public final void onExpirationUpdate(MediaDrm mediaDrm, byte[] sessionId, long expirationTimeMs) {
        FrameworkMediaDrm frameworkMediaDrm = this.drm;
        this.listener.onExpirationUpdate(frameworkMediaDrm, sessionId, expirationTimeMs);
    }
}
