package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The recordings notification channel (API 26+). */
public final class NotificationChannels {
    /** One channel for the recording service and the recording notes. */
    public static final String CHANNEL_ID = "recordings";

    private NotificationChannels() {
    }

    /** Nothing to prepare: the channel is made by createChannel. */
    public static void init() {
    }

    public static NotificationChannel createChannel(String name) {
        // Low importance: the ongoing recording notification should not sound.
        return new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder builderFor(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
