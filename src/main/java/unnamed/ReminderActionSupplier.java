/*
 * Deferred actions for one reminder on the main activity. Kind 0 closes a visible settings panel,
 * then opens an info dialog showing the start time and channel name over the reminder's title,
 * with a remove item and a back item. The remove item holds a kind 1 copy of this supplier. Kind 1
 * removes the reminder from the activity's reminders store, shows a toast with its title and
 * refreshes the list. If the field a branch reads is null,
 * Intrinsics.throwUninitializedPropertyAccessException is called with its name.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

public final class ReminderActionSupplier implements Thunk {
    public final int kind;
    public final MainActivity activity;
    public final Reminder reminder;

    public ReminderActionSupplier(MainActivity activity, Reminder reminder, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.reminder = reminder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity activity = this.activity;
                View view = activity.settingsPanel;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                    throw null;
                }
                // An open settings panel is closed before the dialog is shown.
                if (view.getVisibility() == View.VISIBLE) {
                    activity.hideSettingsPanel();
                }
                Reminder reminder = this.reminder;
                // The line is the formatted start time, then a spaced middle dot, then the channel
                // name.
                String when = Strings.concat(activity.formatTime(reminder.startTime), "  ·  ", reminder.channelName);
                String title = reminder.title;
                MenuItem[] menuItemArr = new MenuItem[2];
                String removeLabel = activity.formatString(new Object[0], R.string.reminder_remove);
                // Choosing this item runs the kind 1 branch below for the same reminder.
                menuItemArr[0] = new MenuItem("⏰  ".concat(removeLabel), new ReminderActionSupplier(activity, reminder, 1));
                String backLabel = activity.formatString(new Object[0], R.string.back_to_list);
                menuItemArr[1] = new MenuItem(backLabel, new MainActivityTask3(activity, 22));
                activity.showInfoDialog("⏰", when, title, null, Lists.listOf(menuItemArr), 1, new MainActivityTask3(activity, 23));
                return VoidResult.UNIT;
            default:
                MainActivity activity2 = this.activity;
                CredentialStore credentialStore = activity2.reminders;
                if (credentialStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("reminders");
                    throw null;
                }
                Reminder reminder2 = this.reminder;
                // The reminder leaves the store before refreshList is called.
                credentialStore.removeReminder(reminder2);
                activity2.showToast(activity2.formatString(new Object[]{reminder2.title}, R.string.reminder_removed));
                activity2.refreshList();
                return VoidResult.UNIT;
        }
    }
}
