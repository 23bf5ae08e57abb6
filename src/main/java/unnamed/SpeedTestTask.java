/*
 * Turns one speed test's measurements into a status string on the activity, then logs the raw
 * numbers and refreshes the settings panel if it is visible. It finishes by calling
 * finishSpeedTest for the channel. With no bytes read, the text only carries the error message, if
 * there is one, in parentheses. Otherwise it shows throughput, the time to first byte in seconds
 * and a rating.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.Arrays;

/** Stores and logs the result of a channel speed test. */
public final class SpeedTestTask implements Runnable {
    public final MainActivity activity;
    public final StatusHolder bytesRead;
    public final RegexFilter error;
    public final double mbps;
    public final StatusHolder firstByteMs;
    public final Channel channel;

    public SpeedTestTask(MainActivity mainActivity, StatusHolder bytesRead, RegexFilter error, double mbps, StatusHolder firstByteMs, Channel channel) {
        this.activity = mainActivity;
        this.bytesRead = bytesRead;
        this.error = error;
        this.mbps = mbps;
        this.firstByteMs = firstByteMs;
        this.channel = channel;
    }

    @Override
    public final void run() {
        String result;
        // Zero bytes means nothing arrived, so the rate and timing would be meaningless and are
        // not shown.
        if (this.bytesRead.value == 0L) {
            String errorText = (String) this.error.value;
            // A null error gives an empty suffix, so the no-data text has no empty parentheses.
            result = this.activity.formatString(new Object[]{errorText != null ? " (" + errorText + ")" : ""}, R.string.speed_no_data);
        } else {
            String mbpsTxt = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(this.mbps)}, 1));
            // firstByteMs holds milliseconds. Dividing by 1000 gives seconds, so 1250 becomes
            // "1.3".
            String firstByteTxt = String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(this.firstByteMs.value / 1000.0)}, 1));
            // Ratings: 8 Mbps and above is good, 4 up to 8 is ok, and anything below 4 is slow.
            // For example, 5.2 gives speed_ok.
            int rating = this.mbps >= 8.0 ? R.string.speed_good : this.mbps >= 4.0 ? R.string.speed_ok : R.string.speed_slow;
            result = this.activity.formatString(new Object[]{mbpsTxt, firstByteTxt, this.activity.formatString(new Object[0], rating)}, R.string.speed_result);
        }
        this.activity.speedTestResult = result;
        // The log line keeps the unrounded milliseconds and the byte count, which the user-facing
        // text leaves out.
        Log.i("IPTV", "SPEEDTEST " + this.channel.streamId + ": " + String.format("%.1f", Arrays.copyOf(new Object[]{Double.valueOf(this.mbps)}, 1)) + " Mbps, first byte " + this.firstByteMs.value + " ms, " + this.bytesRead.value + " bytes, error=" + (String) this.error.value);
        View view = this.activity.settingsPanel;
        // A null settingsPanel goes to Intrinsics.checkNotInitialized instead of being
        // dereferenced.
        if (view == null) {
            Intrinsics.checkNotInitialized("settingsPanel");
            throw null;
        } else if (view.getVisibility() == View.VISIBLE) {
            // The panel is only rebuilt while it is visible, so the new speedTestResult shows at
            // once.
            this.activity.refreshSettings(true);
        }
        // This is called last, after the result is stored and the panel refreshed.
        this.activity.finishSpeedTest(this.channel);
    }
}
