package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/** registerReceiver with the export flag API 33 asks for (androidx.core 1.7.0 has no helper). */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Only the system (media events) and the app's own PendingIntent (installer result) send
        // these broadcasts, so the receiver is not exported.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
