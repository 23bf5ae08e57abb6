/*
 * Runs one operation for a recording against MainActivity, picked by kind. Kind 0 plays every part
 * in order. Kind 1 deletes every part and reopens the recordings list. Any other kind opens a
 * detail menu whose rows build kind-0 and kind-1 actions, with the delete going through a
 * confirmation dialog. Each branch returns VoidResult.UNIT, so callers see no outcome.
 */
package unnamed;

import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import java.util.List;

public final class RecordingAction implements Thunk {
    /**
     * 0 plays, 1 deletes, and any other value shows the detail menu.
     */
    public final int kind;
    public final MainActivity activity;
    public final Recording recording;

    /**
     * This constructor fixes kind to 1 (delete) and is what the confirm item in the detail menu's
     * dialog uses.
     */
    public RecordingAction(Recording recording, MainActivity activity) {
        kind = 1;
        this.recording = recording;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // play the recording's parts back to back
                // While the activity is busy, play does nothing but still returns normally.
                if (!activity.isBusy()) {
                    if (activity.recorder.recording) {
                        // An ongoing recording is stopped, with its reason given, before playback
                        // switches to this one.
                        activity.stopRecording(activity.formatString(new Object[0], R.string.rec_reason_watch_other));
                    }
                    activity.hideChannelList();
                    activity.hideGuide();
                    activity.hideInfo();
                    activity.closeSettings();
                    if (activity.recScreen.getVisibility() == View.VISIBLE) {
                        activity.setRecScreenVisible(false);
                    }
                    // Pending hide and zap callbacks are removed so none of them runs after this
                    // recording starts.
                    activity.handler.removeCallbacks(activity.hideInfoTask);
                    activity.handler.removeCallbacks(activity.hideControlsTask);
                    activity.handler.removeCallbacks(activity.zapTask);
                    activity.cancelZap();
                    activity.currentRecording = recording;
                    activity.resetPlaybackState();
                    activity.clearPlaybackError();
                    ArrayList parts = recording.parts;
                    // Each part becomes one MediaItem in list order, so the player treats the
                    // parts as one playlist.
                    ArrayList<MediaItem> items = new ArrayList<>(CollectionUtils.sizeOrDefault(parts));
                    for (Object part : parts) {
                        items.add(MediaItem.fromUri(((MediaSpec) part).uri));
                    }
                    activity.player.setMediaItems(items);
                    activity.player.prepare();
                    activity.player.setPlayWhenReady(true);
                    activity.setLiveMode(false);
                    activity.playerView.setUseController(true);
                    activity.playerView.showController();
                    activity.playerView.requestFocus();
                    activity.showTitle(recording.name);
                    Log.i("IPTV", "REC play " + recording.name + " (" + recording.parts.size() + " part(s))");
                }
                return VoidResult.UNIT;
            }
            case 1: {
                // delete every part, then report whether all succeeded
                ArrayList parts = recording.parts;
                // Every part's holder runs before any result is checked, so one failure doesn't
                // stop deletion of the others. With three parts where the second returns false,
                // all three are attempted and ok is false.
                ArrayList results = new ArrayList<>(CollectionUtils.sizeOrDefault(parts));
                for (Object part : parts) {
                    results.add((Boolean) ((MediaSpec) part).holder.invoke());
                }
                boolean ok = true;
                for (Object result : results) {
                    if (!(Boolean) result) {
                        ok = false;
                        break;
                    }
                }
                Log.i("IPTV", "REC delete " + recording.name + " (" + recording.parts.size() + " part(s)) ok=" + ok);
                // The list is reshown whether or not every deletion succeeded.
                activity.showRecordingsList();
                return VoidResult.UNIT;
            }
            default: {
                // show the recording's detail menu, or the list when there is none
                // With no recording there is nothing to show, so the list appears instead.
                if (recording != null) {
                    ArrayList parts = recording.parts;
                    long startTime = recording.startTime;
                    activity.settingsOpen = true;
                    activity.openSettingsPanel();
                    activity.settingsPanel.bringToFront();
                    ((TextView) activity.findViewById(R.id.settings_title))
                            .setText(activity.formatString(new Object[0], R.string.recordings_title));
                    ((TextView) activity.findViewById(R.id.settings_hint))
                            .setText(activity.formatString(new Object[0], R.string.hint_open_close));
                    activity.settingsBackAction = new MainActionRunner(activity, 9);
                    String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEdMMM");
                    java.text.DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
                    List rows = CollectionsKt.createListBuilder();
                    activity.recorder.refresh();
                    String name = recording.name;
                    String date = dateFormat.format(new Date(startTime));
                    String time = ClockFormats.createTimeFormat(activity).format(new Date(startTime));
                    long totalSize = 0L;
                    // Part sizes are summed before formatting. Parts of 700 MB and 300 MB give one
                    // 1000 MB total passed to formatBytes.
                    for (Object part : parts) {
                        totalSize += ((MediaSpec) part).size;
                    }
                    String size = MainActivity.formatBytes(totalSize);
                    // The part count is shown only when there is more than one part. With 3 parts
                    // it becomes " · " plus parts_count formatted with 3.
                    String partsLabel = parts.size() > 1
                            ? " \u00b7 ".concat(activity.formatString(new Object[]{Integer.valueOf(parts.size())}, R.string.parts_count))
                            : "";
                    String details = recording.info.getLabel();
                    StringBuilder builder = new StringBuilder();
                    builder.append(name);
                    builder.append("   \u00b7   ");
                    builder.append(date);
                    builder.append(" ");
                    builder.append(time);
                    // The header reads name, then date and time, then size with the optional part
                    // count, then the info label, each group set apart by a spaced dot.
                    Strings.appendAll(builder, "   \u00b7   ", size, partsLabel, "   \u00b7   ");
                    String header = builder.append(details).toString();
                    rows.add(new ActionSpec(header, null, null, null, null, 60));
                    String watch = "\u25b6  ".concat(activity.formatString(new Object[0], R.string.watch));
                    // The watch row runs a kind-0 action for the same recording.
                    rows.add(new ActionSpec(watch, null, null, null, new RecordingAction(activity, recording, 0), 30));
                    String delete = "\ud83d\uddd1  ".concat(activity.formatString(new Object[0], R.string.delete_recording));
                    // Delete asks first, in the card the playlist delete uses.
                    rows.add(new ActionSpec(delete, null, null, null, (Thunk) () -> {
                        MainActivity.showOptionsDialog(activity, "\ud83d\uddd1", activity.formatString(new Object[0], R.string.delete_recording),
                                recording.name, activity.formatString(new Object[]{recording.name}, R.string.pl_delete_q),
                                Lists.listOf(new MenuItem(delete, new RecordingAction(recording, activity)),
                                        new MenuItem("\u2715  ".concat(activity.formatString(new Object[0], R.string.cancel)), new ConstantSupplier(6))), 64);
                        return VoidResult.UNIT;
                    }, 30));
                    String back = "\u2190  ".concat(activity.formatString(new Object[0], R.string.back_to_list));
                    rows.add(new ActionSpec(back, null, null, null, new MainActionRunner(activity, 10), 30));
                    List built = CollectionsKt.build(rows);
                    // The same built list feeds both settingsRows and the adapter in the same
                    // order, so row positions match between them.
                    activity.settingsRows = built;
                    CategoryAdapter adapter = activity.settingsAdapter;
                    ArrayList items = new ArrayList<>(CollectionUtils.sizeOrDefault(built));
                    ListIterator iterator = built.listIterator(0);
                    while (iterator.hasNext()) {
                        items.add(activity.toSettingsRow((ActionSpec) iterator.next()));
                    }
                    adapter.setItems(items);
                    // focus the first row that is not disabled
                    int firstEnabled = 0;
                    // Counts the rows skipped before the first enabled one. If row 0 is disabled
                    // and row 1 enabled, the result is 1; if every row is disabled, it is -1.
                    ListIterator rowIterator = built.listIterator(0);
                    while (true) {
                        if (!rowIterator.hasNext()) {
                            firstEnabled = -1;
                            break;
                        }
                        if (!((ActionSpec) rowIterator.next()).disabled) {
                            break;
                        }
                        firstEnabled++;
                    }
                    // Focus falls back to row 0 when no row is enabled.
                    MainActivity.focusPosition(activity.settingsList, firstEnabled < 0 ? 0 : firstEnabled);
                } else {
                    activity.showRecordingsList();
                }
                return VoidResult.UNIT;
            }
        }
    }

    /**
     * Sets kind directly; the detail menu uses it with kind 0 for the watch row.
     */
    public RecordingAction(MainActivity activity, Recording recording, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.recording = recording;
    }
}
