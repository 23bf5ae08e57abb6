/*
 * Thin static wrappers around platform media, notification and window-insets calls. Each one
 * forwards its arguments unchanged or supplies fixed values.
 */
package unnamed;

import android.app.Notification;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.view.WindowInsets;

import com.prisalia.iptv.RecordService;

public abstract class MediaCompat {
    public static void noOp() {
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint defaultPerformancePoint() {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static void startRecordForeground(RecordService recordService, Notification notification) {
        // Uses notification id 41 and passes 1 as the foreground service type argument.
        recordService.startForeground(41, notification, 1);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static long getSubsampleOffsetUs(MediaFormat format) {
        // Returns Long.MAX_VALUE when the format has no subsample offset key, so callers must
        // treat that value as "absent".
        return format.getLong("subsample-offset-us-long", Long.MAX_VALUE);
    }
}
