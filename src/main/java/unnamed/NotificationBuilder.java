/*
 * Mutable holder for notification content, actions, grouping and display flags, turned into a
 * platform Notification by build. build wraps this builder in a NotificationBuilderHelper, whose
 * platform builder produces the notification. An optional style is applied before that build.
 * Afterwards the style may replace the content, big content and heads-up views, and it adds its
 * own extras.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import java.util.ArrayList;

public final class NotificationBuilder {
    public Context context;
    public ArrayList actions;
    public ArrayList people;
    public ArrayList invisibleActions;

    public CharSequence title;

    public CharSequence text;

    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public int number;
    public boolean ongoing;
    public boolean onlyAlertOnce;
    public NotificationStyle style;
    public CharSequence subText;
    public String groupKey;
    public boolean groupSummary;
    public boolean localOnly;
    public Bundle extras;
    public int color;
    public int visibility;
    public String category;
    public int priority;
    public boolean colorized;
    public Notification notification;
    public ArrayList wearableActions;

    public static CharSequence limitCharSequence(CharSequence charSequence) {
        // Caps text at 5120 characters: a 6000-character string is cut to its first 5120, while
        // null or shorter text is returned unchanged.
        if (charSequence == null || charSequence.length() <= 5120) {
            return charSequence;
        }
        return charSequence.subSequence(0, 5120);
    }

    public final Notification build() {
        NotificationBuilderHelper notificationBuilderHelper = new NotificationBuilderHelper(this);
        NotificationBuilder builder = notificationBuilderHelper.compatBuilder;
        NotificationStyle notificationStyle = builder.style;
        if (notificationStyle != null) {
            notificationStyle.apply(notificationBuilderHelper);
        }
        // The style's apply step runs before its views are requested; without a style no custom
        // views are made at all.
        RemoteViews makeContentView = notificationStyle != null ? notificationStyle.makeContentView(notificationBuilderHelper) : null;
        Notification buildInternal;
        Notification.Builder builder2 = notificationBuilderHelper.platformBuilder;
        if (Build.VERSION.SDK_INT >= 26) {
            buildInternal = builder2.build();
        } else {
            buildInternal = builder2.build();
        }
        // Style views replace the platform ones only when they are non-null, so a style that
        // supplies none keeps the default layout.
        if (makeContentView != null) {
            buildInternal.contentView = makeContentView;
        }
        if (notificationStyle != null) {
            RemoteViews makeBigContentView = notificationStyle.makeBigContentView(notificationBuilderHelper);
            if (makeBigContentView != null) {
                buildInternal.bigContentView = makeBigContentView;
            }
        }
        if (notificationStyle != null) {
            RemoteViews makeHeadsUpContentView = builder.style.makeHeadsUpContentView(notificationBuilderHelper);
            if (makeHeadsUpContentView != null) {
                buildInternal.headsUpContentView = makeHeadsUpContentView;
            }
        }
        if (notificationStyle != null) {
            // Style extras are added only when the built notification carries an extras bundle.
            Bundle extras = buildInternal.extras;
            if (extras != null) {
                notificationStyle.addCompatExtras(extras);
            }
        }
        return buildInternal;
    }
}
