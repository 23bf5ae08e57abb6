/*
 * Static helper that sets whether a BigPictureStyle notification shows its picture while
 * collapsed.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {

    public static void setShowWhenCollapsed(Notification.BigPictureStyle bigPictureStyle, boolean show) {
        bigPictureStyle.showBigPictureWhenCollapsed(show);
    }
}
