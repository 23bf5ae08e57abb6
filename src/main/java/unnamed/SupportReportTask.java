/*
 * Applies the outcome of a support report send to the activity. It clears the sending flag, then
 * on success closes the support panel and shows a status with the report number and message. On
 * failure it logs the failure and shows it in the given status view.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

// Shows the outcome of sending a support report
public final class SupportReportTask implements Runnable {
    public final MainActivity activity;
    public final Integer reportId;
    public final String message;
    public final RegexFilter result;
    public final TextView statusView;

    public SupportReportTask(MainActivity activity, Integer res1, String message, RegexFilter result, TextView textView) {
        this.activity = activity;
        this.reportId = res1;
        this.message = message;
        this.result = result;
        this.statusView = textView;
    }

    @Override
    public final void run() {
        final MainActivity activity = this.activity;
        // Once the activity is destroyed nothing is touched, including the sending flag.
        if (activity.isDestroyed()) {
            return;
        }
        // Cleared on both outcomes before the result is shown.
        activity.supportSending = false;
        // A non-null reportId means the report was sent. Otherwise result.value holds the
        // failure text, which is shown in statusView.
        if (this.reportId != null) {
            Log.i("IPTV", "SUPPORT sent, report #" + this.reportId);
            activity.hideSupportPanel();
            activity.showStatus(activity.formatString(new Object[]{this.reportId, this.message}, R.string.sup_sent));
        } else {
            Object[] objArr = {(String) this.result.value};
            Log.w("IPTV", "SUPPORT not sent: " + ((String) this.result.value));
            String temp2 = activity.formatString(objArr, R.string.sup_failed);
            // Failure text goes to the passed statusView, not to the activity status line used on
            // success.
            MainActivity.showStatus(this.statusView, temp2, true);
        }
    }
}
