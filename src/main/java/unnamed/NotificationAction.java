/*
 * Builds a notification action from an icon resource id, a title and a PendingIntent. An id of 0
 * leaves the action without an icon. The title is passed through
 * NotificationBuilder.limitCharSequence, and generated replies are allowed.
 */
package unnamed;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

public final class NotificationAction {
    public boolean visible;
    public IconCompat icon;
    public int iconRes;
    public final CharSequence title;
    public final PendingIntent intent;
    public final Bundle extras;
    public final boolean allowGeneratedReplies;

    public NotificationAction(int iconResId, String title, PendingIntent intent) {
        IconCompat icon = null;
        if (iconResId != 0) {
            // Creates the icon with no Resources object and an empty package name, from the id
            // alone.
            icon = IconCompat.createWithResource(null, "", iconResId);
        }
        Bundle extras = new Bundle();
        this.visible = true;
        this.icon = icon;
        if (icon != null) {
            int type = icon.mType;
            // In IconCompat, -1 marks an icon that wraps a platform Icon, so the real type is read
            // from that object.
            if (type == -1) {
                type = IconCompat.getType((Icon) icon.mObj1);
            }
            // type 2 is a resource icon
            if (type == 2) {
                this.iconRes = icon.getResId();
            }
        }
        this.title = NotificationBuilder.limitCharSequence(title);
        this.intent = intent;
        this.extras = extras;
        this.allowGeneratedReplies = true;
        this.visible = true;
    }
}
