/*
 * Static helpers that pass summary text or a bitmap for the big large icon straight to a
 * Notification.BigPictureStyle, with no checks of their own.
 */
package unnamed;

import android.app.Notification;
import android.graphics.Bitmap;

public abstract class BigPictureStyleCompat {
    public static void setSummaryText(Notification.BigPictureStyle bigPictureStyle, CharSequence charSequence) {
        bigPictureStyle.setSummaryText(charSequence);
    }

    public static void setBigLargeIcon(Notification.BigPictureStyle bigPictureStyle, Bitmap bitmap) {
        bigPictureStyle.bigLargeIcon(bitmap);
    }
}
