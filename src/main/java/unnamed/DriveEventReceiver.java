/*
 * Reacts to storage-drive broadcasts for the main activity (kind 0) or the recording service (any
 * other kind), and the owner must be of the matching type. Any action other than a mount counts as
 * a drive leaving. If the recording uses that drive, the session is marked failed and asked to
 * fail over while its lock is held. A non-null result pairs the old and new drives, and the switch
 * is announced. A null result cuts the note short and stops the recording. The activity branch
 * also starts a background task on mount and schedules a debounced drive refresh for every event.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;
import com.prisalia.iptv.RecordService;

public final class DriveEventReceiver extends BroadcastReceiver {

    public final int kind;
    public final ContextWrapper owner;

    public DriveEventReceiver(ContextWrapper owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.owner;
                String shortAction = intent.getAction();
                if (shortAction != null) {
                    // Keeps only the text after the last dot for the log, so
                    // android.intent.action.MEDIA_REMOVED becomes MEDIA_REMOVED. An action with no
                    // dot is logged whole.
                    int idx = shortAction.lastIndexOf('.', shortAction.length() - 1);
                    if (idx != -1) shortAction = shortAction.substring(idx + 1, shortAction.length());
                } else {
                    shortAction = null;
                }
                Uri data = intent.getData();
                String path = data != null ? data.getPath() : null;
                Log.i("IPTV", "DRIVE " + shortAction + " " + path);
                if (Intrinsics.areEqual(intent.getAction(), "android.intent.action.MEDIA_MOUNTED")) {
                    // Mount events only start work on the activity's background executor; they
                    // never touch the recorder.
                    activity.backgroundExecutor.execute(new MainActivityTask4(this, activity));
                }
                // Any other drive action is handled as the drive going away. The recorder must
                // already be initialised here, or this throws.
                if (!Intrinsics.areEqual(intent.getAction(), "android.intent.action.MEDIA_MOUNTED")) {
                    RecordSession recorder = activity.recorder;
                    if (recorder == null) {
                        Intrinsics.throwUninitialized("recorder");
                        throw null;
                    }

                    Uri removed = intent.getData();
                    String drivePath = removed != null ? removed.getPath() : null;
                    if (recorder.usesDrive(drivePath)) {
                        RecordSession current = activity.recorder;
                        if (current == null) {
                            Intrinsics.throwUninitialized("recorder");
                            throw null;
                        }
                        // The title is captured before the locked failover so that the notes below
                        // can name the recording.
                        String title = current.title;

                        MenuItem hopResult = null;
                        // One lock on the session covers both the recording check and the
                        // failover. A session that is not recording records no failure and leaves
                        // the result null.
                        synchronized (current) {
                            if (current.recording) {
                                current.failed = true;
                                hopResult = current.failover();
                            }
                        }

                        // Null means either nothing was recording or the failover returned no
                        // pair. Both cases show the cut note and stop the recording with the
                        // storage reason.
                        if (hopResult == null) {
                            AppUtils.showNote(activity, activity.formatString(new Object[]{title}, R.string.rec_note_cut));
                            activity.stopRecording(activity.formatString(new Object[0], R.string.rec_reason_storage));
                        } else {
                            Object newEntry = hopResult.second;
                            StorageVolume2 oldDrive = (StorageVolume2) hopResult.first;
                            // The old drive in the pair may be null, and the note then shows a
                            // question mark for its label.
                            String oldLabel = oldDrive != null ? oldDrive.getLabel() : "?";
                            Object[] movedArgs = new Object[1];
                            Object[] switchedArgs = new Object[3];
                            switchedArgs[0] = title;
                            switchedArgs[1] = oldLabel;
                            StorageVolume2 newDrive = (StorageVolume2) newEntry;
                            switchedArgs[2] = newDrive.getLabel();
                            AppUtils.showNote(activity, activity.formatString(switchedArgs, R.string.rec_note_switched));
                            movedArgs[0] = newDrive.getLabel();
                            activity.showStatus(activity.formatString(movedArgs, R.string.rec_now_moved));
                        }
                    }
                }
                // Removing any pending refresh before posting it again merges a burst of drive
                // events into one refresh, 1.5 seconds after the last event.
                activity.handler.removeCallbacks(activity.driveRefresh);
                activity.handler.postDelayed(activity.driveRefresh, 1500L);
                return;
            }
            default: {
                RecordService service = (RecordService) this.owner;
                // The service branch gets the shared session from a cache keyed by the service
                // rather than from a field, then applies the same drive check.
                RecordSession recorder = RecordSession.cache.getInstance(service);
                Uri data = intent.getData();
                String drivePath = data != null ? data.getPath() : null;
                if (recorder.usesDrive(drivePath)) {
                    RecordingSchedule schedule = service.currentSchedule;
                    String title;
                    // Prefers the scheduled recording's title. It falls back to the session's own
                    // title when there is no schedule or the schedule has no title.
                    if (schedule == null || (title = schedule.title) == null) {
                        title = recorder.title;
                    }

                    MenuItem hop;
                    synchronized (recorder) {
                        if (!recorder.recording) {
                            hop = null;
                        } else {
                            recorder.failed = true;
                            hop = recorder.failover();
                        }
                    }

                    String shortAction = intent.getAction();
                    if (shortAction != null) {
                        int idx = shortAction.lastIndexOf('.', shortAction.length() - 1);
                        if (idx != -1) shortAction = shortAction.substring(idx + 1, shortAction.length());
                    } else {
                        shortAction = null;
                    }
                    Uri current = intent.getData();
                    String currentPath = current != null ? current.getPath() : null;

                    String target;
                    StorageVolume2 newDrive;
                    // Used only for the log line: it names the new drive, or a fixed phrase when
                    // there is no pair or its new drive is null.
                    if (hop != null && (newDrive = (StorageVolume2) hop.second) != null) {
                        target = newDrive.getLabel();
                    } else {
                        target = "no other drive with room";
                    }
                    Log.w("IPTV", "RECSVC drive " + shortAction + " " + currentPath + ": " + target);
                    if (hop != null) {
                        StorageVolume2 oldDrive = (StorageVolume2) hop.first;
                        String message = service.getString(R.string.rec_note_switched, title,
                                oldDrive != null ? oldDrive.getLabel() : "?", ((StorageVolume2) hop.second).getLabel());
                        // getClass works as a null check on the formatted message before it is
                        // shown.
                        message.getClass();
                        AppUtils.showNote(service, message);
                    } else {
                        String message = service.getString(R.string.rec_note_cut, title);
                        message.getClass();
                        AppUtils.showNote(service, message);
                        // With no pair, the service stops recording with a fixed reason, and this
                        // includes the case where nothing was recording.
                        service.stopRecording("drive removed, no other drive with room");
                    }
                }
                return;
            }
        }
    }
}
