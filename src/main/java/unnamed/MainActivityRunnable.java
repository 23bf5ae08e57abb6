/*
 * Performs one of many short UI actions on a MainActivity, picked by the integer fixed at
 * construction, so a single Runnable type can stand for each deferred task the activity needs.
 * Each case reads the activity's fields and checks view visibility or player, recorder and timer
 * state. It then calls the matching activity method or changes a flag or a view. The sleep timer
 * case and the drive check case re-post the activity's sleepTask or driveCheckTask on its handler
 * so they run again later.
 */
package unnamed;

import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public final class MainActivityRunnable implements Runnable {

    /**
     * Chooses the action in run(). Values 0 to 28 select the cases below, and any other value
     * reaches the default, which hides the cursor.
     */
    public final int UNOccurredEvent;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int UNOccurredEvent) {
        this.UNOccurredEvent = UNOccurredEvent;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.UNOccurredEvent) {
            case 0 -> {
                // Case 0 refreshes the recorder; like every required field read here, recorder
                // must already be set.
                RecordSession streamRecorder = this.activity.recorder;
                if (streamRecorder != null) {
                    streamRecorder.refresh();
                    return;
                } else {
                    // A null required field always ends its branch in an exception. The helper
                    // receives the field name, and the throw null after it stops the branch from
                    // going on either way.
                    Intrinsics.throwUninitializedPropertyAccessException("recorder");
                    throw null;
                }
            }
            // Arrow cases never fall through. A block that ends without return, as here and in
            // cases 2, 3, 12, 22 and 25, just finishes run().
            case 1 -> {
                this.activity.hideOverlays();
            }

            case 2 -> {
                this.activity.refreshGuide();
            }

            case 3 -> {
                this.activity.checkConnection();
            }
            case 4 -> {
                this.activity.openSettingsSection("language");
                return;
            }

            case 5 -> {
                // Case 5 moves focus to the first settings row only under four conditions: the
                // settings panel is visible, a settings page is open, the PIN pad is hidden, and
                // neither a settings row nor the settings header already holds focus. Focus the
                // user has placed is never taken away.
                View settingsPanel = this.activity.settingsPanel;
                if (settingsPanel != null) {
                    if (settingsPanel.getVisibility() == View.VISIBLE) {
                        MainActivity mainActivity = this.activity;
                        if (mainActivity.settingsPage != null) {
                            PinPadOverlay pinPadOverlay = mainActivity.pinPad;
                            if (pinPadOverlay == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                                throw null;
                            }
                            if (!pinPadOverlay.isVisible()) {
                                ViewGroup viewGroup = this.activity.settingsList;
                                if (viewGroup != null) {
                                    if ((viewGroup.getFocusedChild() == null) && !this.activity.getSettingsHeader().hasFocus()) {
                                        RecyclerView recyclerView = this.activity.settingsList;
                                        if (recyclerView != null) {
                                            MainActivity.focusPosition(recyclerView, 0);
                                            return;
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("settingsList");
                                            throw null;
                                        }
                                    }
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("settingsList");
                                    throw null;
                                }
                            }
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                    throw null;
                }
            }
            case 6 -> {
                // Case 6 shows nothing once the activity is destroyed. Otherwise it toasts
                // cc_status_on, filled with the current caption label as its only argument.
                if (this.activity.isDestroyed()) {
                    return;
                }
                MainActivity mainActivity = this.activity;
                String message = mainActivity.formatString(new Object[]{mainActivity.getCaptionLabel()}, R.string.cc_status_on);
                mainActivity.showToast(message);
                return;
            }

            case 7 -> {
                this.activity.reloadPlaylist();
                return;
            }

            case 8 -> {
                // Case 8 toasts the PIN support success text, which takes no arguments, and then
                // closes the PIN pad.
                Object[] arrayOfObject = new Object[0];
                this.activity.showToast(this.activity.formatString(arrayOfObject, R.string.pin_support_ok));
                this.activity.closePinPad();
                return;
            }

            case 9 -> {
                // Case 9 closes the start screen only while it is visible and no close is already
                // under way. A second run during the close does nothing.
                View startScreen = this.activity.startScreen;
                if (startScreen != null) {
                    if (startScreen.getVisibility() == View.VISIBLE) {
                        MainActivity mainActivity = this.activity;
                        if (!mainActivity.startScreenClosing) {
                            mainActivity.closeStartScreen();
                            return;
                        }
                        return;
                    }
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                    throw null;
                }
            }

            case 10 -> {
                // Case 10 shows the buffering badge only while the player is in state 2, media3's
                // buffering state. The guide, any menu and the message panel must all be hidden; a
                // required view that is null throws.
                Player player = this.activity.player;
                if (player != null) {
                    if (player.getPlaybackState() == 2) {
                        View guide = this.activity.guide;
                        if (guide != null) {
                            if (guide.getVisibility() != View.VISIBLE) {
                                MainActivity mainActivity = this.activity;
                                if (!mainActivity.isMenuOpen()) {
                                    View messagePanel = mainActivity.messagePanel;
                                    if (messagePanel != null) {
                                        if (messagePanel.getVisibility() != View.VISIBLE) {
                                            View bufferBadge = mainActivity.bufferBadge;
                                            if (bufferBadge != null) {
                                                bufferBadge.setVisibility(View.VISIBLE);
                                                return;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("bufferBadge");
                                                throw null;
                                            }
                                        }
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("messagePanel");
                                        throw null;
                                    }
                                }
                                return;
                            }
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("guide");
                            throw null;
                        }
                    }
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
            }

            case 11 -> {
                // Case 11 hides the reminder panel and clears shownReminder in the same step, so
                // both change together.
                View reminderPanel = this.activity.reminderPanel;
                if (reminderPanel != null) {
                    reminderPanel.setVisibility(View.GONE);
                    this.activity.shownReminder = null;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("reminderPanel");
                    throw null;
                }
            }

            case 12 -> {
                this.activity.updateClock();
            }

            case 13 -> {
                // Case 13 plays the pending channel unless it has the same streamId as the current
                // one. pendingChannel is then cleared in every case, so a queued switch is acted
                // on at most once, and a null pending channel only clears.
                Channel channel = this.activity.pendingChannel;
                if (channel != null) {
                    Channel currentChannel = this.activity.currentChannel;
                    if (!((currentChannel != null) && channel.streamId == currentChannel.streamId)) {
                        this.activity.playChannel(channel);
                    }
                }
                this.activity.pendingChannel = null;
                return;
            }

            case 14 -> {
                // Case 14 shows the no-video error text from AppUtils.res with null as the first
                // argument; res must be set.
                Resources resources = AppUtils.res;
                MainActivity mainActivity = this.activity;
                if (resources != null) {
                    String string = resources.getString(R.string.msg_no_video);
                    mainActivity.showError(null, string);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("res");
                    throw null;
                }
            }

            case 15 -> {
                // Case 15 shows info for the current channel; with no current channel it does
                // nothing.
                Channel currentChannel = this.activity.currentChannel;
                if (currentChannel != null) {
                    this.activity.showChannelInfo(currentChannel);
                    return;
                } else {
                    return;
                }
            }

            case 16 -> {
                this.activity.saveState();
                return;
            }

            case 17 -> {
                View statusText = this.activity.statusText;
                if (statusText != null) {
                    statusText.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("statusText");
                    throw null;
                }
            }

            case 18 -> {
                View channelBanner = this.activity.channelBanner;
                if (channelBanner != null) {
                    channelBanner.setVisibility(View.GONE);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("channelBanner");
                    throw null;
                }
            }

            case 19 -> {
                MainActivity mainActivity = this.activity;
                // Case 19: a negative pendingPosition means no jump is pending, and any value of 0
                // or more is passed to jumpToPosition.
                int position = mainActivity.pendingPosition;
                if (position >= 0) {
                    mainActivity.jumpToPosition(position);
                    return;
                } else {
                    return;
                }
            }

            case 20 -> {
                this.activity.checkForUpdates();
                return;
            }

            case 21 -> {
                MainActivity mainActivity = this.activity;
                // Case 21 clears trialCheckPending before checking anything, so the flag is reset
                // whatever the outcome. Nothing else happens unless the trial is over and the
                // licence screen isn't already visible.
                mainActivity.trialCheckPending = false;
                if (mainActivity.isTrialOver()) {
                    if (this.activity.getLicenceScreen().getVisibility() != View.VISIBLE) {
                        Log.i("IPTV", "LICENCE trial over: stopping what was playing");
                        RecordSession streamRecorder = this.activity.recorder;
                        if (streamRecorder != null) {
                            // The player is stopped only when no recording is running, but the
                            // licence screen is shown in both cases.
                            if (!streamRecorder.recording) {
                                Player player = this.activity.player;
                                if (player != null) {
                                    player.stop();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("player");
                                    throw null;
                                }
                            }
                            this.activity.showLicenceScreen(true);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            }

            case 22 -> {
                // Case 22 acts once per pending activation: the flag is cleared before the not-yet
                // message is shown. When the flag is already false, nothing happens.
                boolean pending = this.activity.activationPending;
                if (pending) {
                    MainActivity mainActivity = this.activity;
                    mainActivity.activationPending = false;
                    Object[] args = new Object[0];
                    mainActivity.showMessage(this.activity.formatString(args, R.string.act_not_yet));
                    return;
                }
            }

            case 23 -> {
                // Case 23 treats only a VOD whose key starts with "cu:" as catch-up. For it, the
                // case logs that nothing arrived, toasts cu_missing and closes the VOD. Any other
                // item, or no item, is left alone.
                VodItem vodItem = this.activity.currentVod;
                if (vodItem != null) {
                    if (vodItem.key.startsWith("cu:")) {
                        VodItem currentVod = this.activity.currentVod;
                        Log.w("IPTV", "CATCHUP " + ("nothing arrived for " + (currentVod != null ? currentVod.key : null)));
                        MainActivity mainActivity = this.activity;
                        Object[] args = new Object[0];
                        mainActivity.showToast(this.activity.formatString(args, R.string.cu_missing));
                        this.activity.closeVod();
                        return;
                    }
                    return;
                }
                return;
            }

            case 24 -> {
                MainActivity mainActivity = this.activity;
                long deadline = mainActivity.sleepDeadline;
                // Case 24 drives the sleep timer. A deadline of 0 means no timer is set, so
                // nothing happens and nothing is re-posted.
                if (deadline != 0) {
                    long remaining = deadline - SystemClock.elapsedRealtime();
                    // With more than a minute left, the case only checks again in 10 s and shows
                    // no warning yet.
                    if (remaining > 60000) {
                        this.activity.handler.postDelayed(this.activity.sleepTask, 10000);
                        return;
                    }
                    RecordSession streamRecorder = mainActivity.recorder;
                    if (streamRecorder == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recorder");
                        throw null;
                    } else if (streamRecorder.recording) {
                        RecordSession currentRecorder = mainActivity.recorder;
                        if (currentRecorder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                            throw null;
                        }
                        // A recording with no serviceId, logged as Record-now, holds the timer.
                        // The deadline moves to 61 s ahead and the check runs again in 10 s, so
                        // each check finds about 51 s left and lands here again until the
                        // recording stops. sleepWaitNotified limits the toast to once.
                        if (currentRecorder.serviceId == null) {
                            if (!mainActivity.sleepWaitNotified) {
                                Object[] args = new Object[0];
                                mainActivity.showToast(mainActivity.formatString(args, R.string.sleep_wait_rec));
                                mainActivity.sleepWaitNotified = true;
                                Log.i("IPTV", "SLEEP waits for the Record-now recording");
                            }
                            mainActivity.sleepWarningShown = false;
                            mainActivity.sleepDeadline = SystemClock.elapsedRealtime() + 61000;
                            mainActivity.handler.postDelayed(mainActivity.sleepTask, 10000);
                            return;
                        }
                    }
                    if (remaining > 0) {
                        mainActivity.sleepWarningShown = true;
                        // Seconds round up, so the toast never reads 0 while time remains. For
                        // example, 51000 ms gives (51000 + 999) / 1000 = 51, and 1 ms gives 1.
                        Object[] args = new Object[]{(int) ((remaining + 999) / 1000)};
                        mainActivity.showToast(mainActivity.formatString(args, R.string.sleep_soon));
                        // Within the last minute the warning repeats every 5 s until the remaining
                        // time reaches 0.
                        this.activity.handler.postDelayed(this.activity.sleepTask, 5000);
                    } else {
                        RecordSession currentRecorder = this.activity.recorder;
                        if (currentRecorder == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                            throw null;
                        }
                        Log.i("IPTV", "SLEEP timer ran out: leaving the screen (recording: " + currentRecorder.recording + ')');
                        // Setting the deadline back to 0 makes later runs do nothing. The task is
                        // sent to the background even while a recording is running; the log line
                        // records whether one was.
                        this.activity.sleepDeadline = 0;
                        this.activity.sleepWarningShown = false;
                        this.activity.moveTaskToBack(true);
                    }
                    return;
                }
                return;
            }

            case 25 -> {
                // Case 25 previews the highlighted channel only when all of these hold: the main
                // panel is visible and preview_highlighted is on (default off); the channel isn't
                // already playing by streamId, isn't locked and no dialog is open; and the
                // recorder has no serviceId and isn't recording. The adapter then marks that
                // streamId as playing.
                Channel highlighted = this.activity.highlightedChannel;
                if (highlighted != null) {
                    // The channel list (PlayerActionHandler 9 posts this task from its focus).
                    View guide = this.activity.mainPanel;
                    if (guide != null) {
                        if (guide.getVisibility() == View.VISIBLE) {
                            StateStore appState = this.activity.state;
                            if (appState != null) {
                                if (appState.prefs.getBoolean("preview_highlighted", false)) {
                                    Channel currentChannel = this.activity.currentChannel;
                                    if (!((currentChannel != null) && highlighted.streamId == currentChannel.streamId) && !this.activity.isLocked(
                                            highlighted) && this.activity.activeDialog == null) {
                                        RecordSession streamRecorder = this.activity.recorder;
                                        if (streamRecorder != null) {
                                            if (streamRecorder.serviceId == null) {
                                                RecordSession currentRecorder = this.activity.recorder;
                                                if (currentRecorder != null) {
                                                    if (!currentRecorder.recording) {
                                                        this.activity.playChannel(highlighted);
                                                        MainActivity mainActivity = this.activity;
                                                        ChannelAdapter channelAdapter = mainActivity.channelAdapter;
                                                        if (channelAdapter != null) {
                                                            channelAdapter.setPlaying(highlighted.streamId);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                            throw null;
                                        }
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("state");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("guide");
                        throw null;
                    }
                }
            }
            case 26 -> {
                this.activity.refreshEpg();
                return;
            }

            case 27 -> {
                this.activity.retryStream();
                return;
            }

            case 28 -> {
                // Case 28 checks for recording drives that are not attached. The current time is
                // the last synced time plus the elapsed time since that sync, or the system clock
                // when no sync is known. For example, synced 1000000 at elapsed 500, now at
                // elapsed 2500, gives 1002000.
                long syncedTime = TypefaceLoader.lastUpdateMillis;
                long currentMillis = syncedTime > 0L
                        ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
                        : System.currentTimeMillis();
                ScheduleStore scheduleStore = this.activity.schedules;
                if (scheduleStore != null) {
                    Iterable loadListNow = ScheduleStore.loadListNow(scheduleStore);
                    ArrayList<RecordingSchedule> orderedList = new ArrayList();

                    for (Object next : loadListNow) {
                        RecordingSchedule recordingSchedule = (RecordingSchedule) next;
                        // Only future schedules that name a location the recorder doesn't have are
                        // kept. A schedule with an empty location is never reported.
                        if (recordingSchedule.startMillis > currentMillis && (recordingSchedule.location.length() > 0)) {
                            RecordSession streamRecorder = this.activity.recorder;
                            if (streamRecorder == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                throw null;
                            }
                            if (!streamRecorder.hasLocation(recordingSchedule.location)) {
                                orderedList.add(recordingSchedule);
                            }
                        }
                    }
                    // Group the missed schedules by their drive location
                    LinkedHashMap orderedSet = new LinkedHashMap();
                    // LinkedHashMap keeps the groups in first-seen order, which later sets the
                    // order of the drive labels in the message.
                    for (RecordingSchedule schedule : orderedList) {
                        Object group = orderedSet.get(schedule.location);
                        if (group == null) {
                            group = new ArrayList();
                            orderedSet.put(schedule.location, group);
                        }
                        ((List) group).add(schedule);
                    }
                    // Warnings are forgotten for drives that no longer have missed schedules. If
                    // such a drive goes missing again later, it is reported again.
                    this.activity.warnedDrives.retainAll(orderedSet.keySet());
                    // Only drives not yet warned about are reported. When every group was already
                    // warned, run ends here without re-posting the check.
                    LinkedHashMap missing = new LinkedHashMap();
                    for (Object entry : orderedSet.entrySet()) {
                        String key = (String) ((Map.Entry) entry).getKey();
                        if (!this.activity.warnedDrives.contains(key)) {
                            missing.put(((Map.Entry) entry).getKey(),
                                ((Map.Entry) entry).getValue());
                        }
                    }
                    if (missing.isEmpty()) {
                        return;
                    }
                    View settingsPanel = this.activity.settingsPanel;
                    if (settingsPanel != null) {
                        if (settingsPanel.getVisibility() != View.VISIBLE) {
                            PinPadOverlay pinPadOverlay = this.activity.pinPad;
                            if (pinPadOverlay != null) {
                                // The dialog is held back while the settings panel, the PIN pad or
                                // another dialog is visible. In that case warnedDrives stays
                                // unchanged and the check runs again in 10 s.
                                if (!pinPadOverlay.isVisible() && this.activity.getDialogView().getVisibility() != View.VISIBLE) {
                                    // The drives are marked as warned before the dialog is built,
                                    // so each unattached drive is announced once until it drops
                                    // out of the groups.
                                    this.activity.warnedDrives.addAll(missing.keySet());
                                    int expectedSize = CollectionUtils.sizeOrDefault(missing.values());
                                    ArrayList<String> placeholders = new ArrayList<>(expectedSize);
                                    for (Object schedules : missing.values()) {
                                        // Each group is named by its first schedule's driveLabel,
                                        // and a group always holds at least one schedule because
                                        // it is created for one. An empty label is replaced by the
                                        // usb_storage text.
                                        String label = ((RecordingSchedule) ListUtils.first(
                                            (List) schedules)).driveLabel;
                                        boolean isEmptyStatus = label.isEmpty();
                                        if (isEmptyStatus) {
                                            label = this.activity.formatString(new Object[0],
                                                    R.string.usb_storage);
                                        }
                                        placeholders.add(label);
                                    }
                                    // The LinkedHashSet drops repeated labels while keeping
                                    // first-seen order. Two unlabelled drives, both shown as the
                                    // usb_storage text, appear once.
                                    String resolveStorageDisplay = ListUtils.joinToString(ListUtils.toList(new LinkedHashSet(placeholders)),
                                        ", ",
                                        null, null, 62);
                                    Iterator<List<RecordingSchedule>> listSizeIterator =
                                        missing.values().iterator();

                                    // total counts schedules, not drives: two drives with 2 and 3
                                    // missed recordings give 5.
                                    int total = 0;
                                    while (listSizeIterator.hasNext()) {
                                        Object group = listSizeIterator.next();
                                        total += ((List) group).size();
                                    }
                                    RecordSession streamRecorder = this.activity.recorder;
                                    if (streamRecorder != null) {
                                        // The free-space text names the recorder's current target
                                        // volume and its available bytes, or falls back to
                                        // no_storage when findTarget returns null.
                                        final StorageVolume2 volume = streamRecorder.findTarget(null);
                                        String freeSpace;
                                        if (volume != null) {
                                            freeSpace = this.activity.formatString(new Object[]{volume.getLabel(),
                                                MainActivity.formatBytes(volume.getAvailableBytes2())},
                                                R.string.volume_free);
                                        } else {
                                            freeSpace = this.activity.formatString(new Object[0],
                                                R.string.no_storage);
                                        }

                                        Log.w("IPTV", "DRIVE missing for " + total + " scheduled " + "recording(s): " + resolveStorageDisplay);
                                        String recordingsTitle = this.activity.formatString(new Object[0],
                                                R.string.recordings_title);
                                        String recordingsDriveMsg = this.activity.formatString(new Object[0],
                                                R.string.rec_drive_title);
                                        String drive = this.activity.formatString(
                                            new Object[]{resolveStorageDisplay,
                                                Integer.valueOf(total), freeSpace},
                                            R.string.rec_drive_gone);
                                        String videoLabel = "✓  OK";
                                        ConstantSupplier voidConstantSupplier =
                                            new ConstantSupplier(7);
                                        MenuItem menuItem = new MenuItem(videoLabel,
                                            voidConstantSupplier);
                                        StringBuilder recordingsLabel = new StringBuilder();
                                        recordingsLabel.append(
                                                "\uD83D\uDD34  " + this.activity.formatString(new Object[0],
                                                        R.string.recordings_title));
                                        MainActivity mainActivity = this.activity;
                                        MainActivityTask3 voidDependency =
                                            new MainActivityTask3(mainActivity, 4);
                                        MenuItem recordingsItem = new MenuItem(
                                            recordingsLabel.toString(),
                                            voidDependency);
                                        Object[] videoButtons =
                                                new MenuItem[]{menuItem, recordingsItem};

                                        List<MenuItem> buttons = Lists.listOf(videoButtons);
                                        String icon = "\uD83D\uDCBE";
                                        MainActivity.showOptionsDialog(this.activity, icon, recordingsTitle, recordingsDriveMsg, drive,
                                            buttons, 96);

                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("recorder");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("pinPad");
                                throw null;
                            }
                        }
                        // Reached only when the dialog was held back; the drive check is re-posted
                        // in 10 s.
                        this.activity.handler.postDelayed(this.activity.driveCheckTask, 10000);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("schedules");
                    throw null;
                }
            }

            default -> {
                this.activity.hideCursor();
                return;
            }
        }
    }
}
