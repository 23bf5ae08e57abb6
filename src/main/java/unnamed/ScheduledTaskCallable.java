/*
 * Callback bound to one channel and one programme that does one of two things for the main
 * activity. Mode 0 toggles a reminder for the programme's start and reports the change. Any other
 * mode builds a timeshift stream address for the programme, starts catch-up playback and rearms
 * the activity's watchdog. Each path throws if the reminders or state store it reads has not been
 * initialised.
 */
package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import kotlin.collections.EmptyList;

public final class ScheduledTaskCallable implements Thunk {
    public final int mode;
    public final MainActivity activity;
    public final Channel entry;
    public final ProgrammeEntry span;

    public ScheduledTaskCallable(MainActivity mainActivity, Channel channel, ProgrammeEntry programmeEntry, int i) {
        mode = i;
        this.activity = mainActivity;
        this.entry = channel;
        this.span = programmeEntry;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        ProgrammeEntry span = this.span;
        Channel entry = this.entry;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                CredentialStore credentialStore = activity.reminders;
                if (credentialStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("reminders");
                    throw null;
                }
                long streamId = entry.streamId;
                long start = span.start;
                String title = span.title;
                Reminder reminder = new Reminder(title, entry.name, streamId, start);
                // Works on a copy of the current reminders, and that edited copy is what gets
                // saved.
                ArrayList<Reminder> reminders = new ArrayList<>(CredentialStore.remindersNow(credentialStore));
                int index = -1;
                boolean added = false;
                int position = -1;
                // A reminder matches by stream id and start time only. Title and channel name are
                // ignored, so a renamed programme still toggles the same entry.
                for (Object next : reminders) {
                    position++;
                    Reminder existing = (Reminder) next;
                    if (existing.streamId == reminder.streamId && existing.startTime == reminder.startTime) {
                        index = position;
                        break;
                    }
                }
                // Toggle: remove an existing reminder for this slot, otherwise add one
                if (index >= 0) {
                    reminders.remove(index);
                } else {
                    reminders.add(reminder);
                    added = true;
                }
                credentialStore.saveReminders(reminders);
                // The time uses the activity's clock format. The "set" message joins the formatted
                // date and time with a space, while the "removed" message names only the title.
                String format = ClockFormats.createTimeFormat(activity).format(new Date(start));
                activity.showToast(added ? activity.formatString(new Object[]{title, Strings.concat(activity.formatDate(start), " ", format)}, R.string.reminder_set) : activity.formatString(new Object[]{title}, R.string.reminder_removed));
                Log.i("IPTV", "REMIND " + (added ? "set" : "removed") + " '" + title + "' on " + entry.streamId + " at " + start);
                activity.refreshGuide(true);
                return VoidResult.UNIT;
            }
            default: {
                long streamId = entry.streamId;
                activity.hideMenus();
                MainActivityRunnable mainActivityRunnable = activity.watchdog;
                Handler handler = activity.handler;
                Credentials credentials = activity.credentials;
                // Without credentials nothing is played, although the menus are already hidden by
                // this point.
                if (credentials != null) {
                    if (activity.activeOverlay != null) {
                        activity.dismissOverlay();
                        activity.overlayTarget = null;
                    }
                    new ApiClient(credentials);
                    long start = span.start;
                    long stop = span.stop;
                    StateStore stateStore = activity.state;
                    if (stateStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                    String string = stateStore.prefs.getString("server_tz", "");
                    if (string == null) {
                        string = "";
                    }
                    // A blank or missing server_tz setting means UTC. TimeZone.getTimeZone falls
                    // back to GMT for an id it does not recognise.
                    TimeZone timeZone = TimeZone.getTimeZone(StringUtils.isBlank(string) ? "UTC" : string);
                    Locale locale = Locale.US;
                    // The start time is written in the provider's zone, not the device's, using
                    // this pattern.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd:HH-mm", locale);
                    dateFormat.setTimeZone(timeZone);
                    // Duration in whole minutes, rounded up, at least one
                    long duration = 1;
                    // Adding 59999 before dividing rounds up. A programme of 90 min 30 s
                    // (5,430,000 ms) gives 5,489,999 / 60000 = 91 minutes. If stop is at or before
                    // start, the result is 0 or less and the duration stays at 1.
                    long minutes = ((stop - start) + 59999) / 60000;
                    if (minutes >= 1) {
                        duration = minutes;
                    }
                    // The path runs server, timeshift, encoded username, encoded password,
                    // duration in minutes, start time, and then the stream id with a .ts suffix.
                    // Uri.encode stops special characters in the credentials from splitting the
                    // path.
                    String url = credentials.serverUrl() + "/timeshift/" + Uri.encode(credentials.username) + "/" + Uri.encode(credentials.password) + "/" + duration + "/" + dateFormat.format(new Date(start)) + "/" + streamId + ".ts";
                    String title = span.title;
                    String name = entry.name;
                    String startLabel = activity.formatDateTime(start);
                    StateStore stateStore2 = activity.state;
                    if (stateStore2 != null) {
                        String zone = stateStore2.prefs.getString("server_tz", "");
                        Log.i("IPTV", "CATCHUP play '" + title + "' on '" + name + "' from " + startLabel + " (provider zone " + ((Object) (StringUtils.isBlank(zone != null ? zone : "") ? "UTC" : zone)) + ")");
                        // The item id combines the stream id and the start time, so each programme
                        // slot on a channel gets its own id. Playback starts at position 0.
                        activity.startPlayback(url, new VodItem("cu:" + streamId + ":" + start, span.title, entry.icon, 0L, null, EmptyList.INSTANCE, -1), 0L);
                        // Removing before posting leaves a single pending watchdog run, due 25
                        // seconds after playback starts.
                        handler.removeCallbacks(mainActivityRunnable);
                        handler.postDelayed(mainActivityRunnable, 25000L);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("state");
                        throw null;
                    }
                }
                return VoidResult.UNIT;
            }
        }
    }
}
