/*
 * Creates a LoudnessCodecController for an audio session, passing DefaultSignal.INSTANCE as the
 * executor and the given listener.
 */
package unnamed;

import android.media.LoudnessCodecController;

public abstract class LoudnessCodecFactory {
    public static LoudnessCodecController createController(int sessionId, LoudnessCodecController.OnLoudnessCodecUpdateListener listener) {
        return LoudnessCodecController.create(sessionId, DefaultSignal.INSTANCE, listener);
    }
}
