package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.util.Log;

import com.prisalia.iptv.MainActivity;

/**
 * Receives the PackageInstaller result of the app update (com.prisalia.iptv.UPDATE_RESULT). A
 * confirmation request is shown to the user; any final status goes to the callback (null on
 * success, else the reason), and the receiver then unregisters itself.
 */
public final class InstallResultReceiver extends BroadcastReceiver {
    public final PlayerActionHandler callback;
    public final MainActivity activity;

    public InstallResultReceiver(PlayerActionHandler callback, MainActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The installer wants the user to confirm; its final status arrives later here.
            Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.activity.startActivity(confirm);
                return;
            }
        }
        try {
            this.activity.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // Already unregistered.
        }
        String message = null;
        if (status != PackageInstaller.STATUS_SUCCESS) {
            message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
            if (message == null) {
                message = "status " + status;
            }
        }
        Log.i("IPTV", "UPDATE installer status " + status + (message != null ? ": " + message : ""));
        this.callback.invoke(message);
    }
}
