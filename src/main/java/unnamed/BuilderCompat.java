/*
 * Static one-call wrappers that forward a single setting to Android notification, audio, media
 * format and window-insets builders or objects, each changing the argument it receives and
 * returning nothing.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.view.WindowInsets;

/**
 * Declared abstract so it cannot be instantiated itself; every member is static.
 */
public abstract class BuilderCompat {
    public static void setStableInsets(WindowInsets.Builder b, Insets insets) {
        b.setStableInsets(insets);
    }

    /**
     * Always passes false, so this wrapper can only switch the flag off.
     */
    public static void disableContextual(Notification.Action.Builder b) {
        b.setContextual(false);
    }

    public static void clearBubbleMetadata(Notification.Builder b) {
        // The cast null selects the BubbleMetadata overload and clears any metadata already set on
        // the builder.
        b.setBubbleMetadata((Notification.BubbleMetadata) null);
    }

    public static void setAllowSystemContextualActions(Notification.Builder b, boolean allow) {
        b.setAllowSystemGeneratedContextualActions(allow);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder b, int policy) {
        b.setAllowedCapturePolicy(policy);
    }

    public static void setHapticChannelsMuted(AudioAttributes.Builder b, boolean muted) {
        b.setHapticChannelsMuted(muted);
    }

    public static void setOffloadedPlayback(AudioTrack.Builder b, boolean offloaded) {
        b.setOffloadedPlayback(offloaded);
    }

    public static void removeCodecsString(MediaFormat f) {
        // Drops the "codecs-string" entry from the format if it is present.
        f.removeKey("codecs-string");
    }

    public static void setSystemWindowInsets(WindowInsets.Builder b, Insets insets) {
        b.setSystemWindowInsets(insets);
    }
}
