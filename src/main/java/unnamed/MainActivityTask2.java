/*
 * Runs one of many MainActivity UI commands through invoke, chosen by the kind number fixed at
 * construction. Most kinds close overlays and open a screen. Kinds 10, 23, 13 and 14 build a
 * picker in the settings panel instead: they fill settingItems with ActionSpec rows, mark the
 * current choice with a check mark, feed the converted rows to settingsAdapter and focus one row.
 * Kind 20 returns a number, and every other branch returns VoidResult.UNIT. Missing
 * late-initialized activity fields are reported through Intrinsics.throwUninitialized.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.Iterator;

public final class MainActivityTask2 implements Thunk {
    /**
     * Fixed at construction, so each instance always runs the same branch. Instances with
     * different kinds serve as separate callbacks, such as the kind 21 instance that the track
     * pickers install as their back action.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask2(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // unnamed.Action
    public final Object invoke() {
        MainActivity activity = this.activity;
        // Every branch returns, so no case falls into the next one. Only 10 and 23 share a body,
        // and any value without its own case takes the default branch.
        switch (this.kind) {
            // Kinds 0 and 1, like 5, 11, 12 and 16 to 21, act without calling closeOverlays first,
            // so overlays stay as they are unless the called method changes them.
            case 0:
                activity.showSettings();
                return VoidResult.UNIT;
            case 1:
                activity.showChannels();
                return VoidResult.UNIT;
            // Kinds 2 and 3 both close overlays and open the VOD grid. They differ only in
            // openGrid's first flag, false for 2 and true for 3; the second flag is false in both.
            case 2: {
                activity.closeOverlays();
                VodBrowser detailsView = activity.vodScreen;
                if (detailsView == null) {
                    Intrinsics.throwUninitialized("vodScreen");
                    // If throwUninitialized ever returned, throw null would raise
                    // NullPointerException, so the branch can never go on with a null view.
                    throw null;
                }
                detailsView.openGrid(false, false);
                return VoidResult.UNIT;
            }
            case 3: {
                activity.closeOverlays();
                VodBrowser detailsView2 = activity.vodScreen;
                if (detailsView2 == null) {
                    Intrinsics.throwUninitialized("vodScreen");
                    throw null;
                }
                detailsView2.openGrid(true, false);
                return VoidResult.UNIT;
            }
            case 4:
                // Kinds 4 and 6 to 9 follow one pattern: close overlays, then open a single
                // screen. The guide, search and catch-up screens receive null or false as their
                // argument.
                activity.closeOverlays();
                activity.showFavorites();
                return VoidResult.UNIT;
            case 5:
                activity.showHistory();
                return VoidResult.UNIT;
            case 6:
                activity.closeOverlays();
                activity.showGuide(null);
                return VoidResult.UNIT;
            case 7:
                activity.closeOverlays();
                activity.showRecordings();
                return VoidResult.UNIT;
            case 8:
                activity.closeOverlays();
                activity.openSearch((String) null);
                return VoidResult.UNIT;
            case 9:
                activity.closeOverlays();
                activity.showCatchup(false);
                return VoidResult.UNIT;
            case 10:
            case 23: {
                // Audio (10) or subtitle (23) track picker. Focus is saved before the panel is
                // shown so it can be returned to later, and settingsDirty starts false for this visit.
                boolean subtitles = this.kind == 23;
                activity.hideControls();
                activity.lastFocus = activity.getCurrentFocus();
                activity.settingsDirty = false;
                activity.prepareSettings();
                activity.setSettingsVisible(true);
                View settingsPanel = activity.settingsPanel;
                if (settingsPanel == null) {
                    Intrinsics.throwUninitialized("settingsPanel");
                    throw null;
                }
                settingsPanel.bringToFront();
                ((TextView) activity.findViewById(R.id.settings_title)).setText(activity.formatString(new Object[0], subtitles ? R.string.cc_title : R.string.au_title));
                ((TextView) activity.findViewById(R.id.settings_hint)).setText(activity.formatString(new Object[0], R.string.hint_choose_close));
                // The back action reopens the main settings list, because kind 21 only calls
                // showSettings.
                activity.settingsBackAction = new MainActivityTask2(activity, 21);
                ExoPlayer player = activity.player;
                if (player == null) {
                    Intrinsics.throwUninitialized("player");
                    throw null;
                }
                // Subtitle tracks are copied into a new ArrayList, while the audio list is used as
                // returned. Only get and size are called on either list below.
                ArrayList tracks = subtitles ? new ArrayList<>(TrackSelectionHelper.getTextTracks(player)) : AudioTrackUtils.getAudioTracks(player);
                ArrayList items = new ArrayList<>(CollectionUtils.sizeOrDefault(tracks));
                int trackCount = tracks.size();
                int index = 0;
                int position = 0;
                // position walks the list while index numbers the rows from 0. The same index goes
                // to the label and to the PlayerAction, so a row always acts on the track it
                // names.
                while (position < trackCount) {
                    Object element = tracks.get(position);
                    position++;
                    int nextIndex = index + 1;
                    // A negative index can only come from int overflow after Integer.MAX_VALUE
                    // rows, and that case is reported through Lists.throwIndexOverflow.
                    if (index < 0) {
                        Lists.throwIndexOverflow();
                        throw null;
                    }
                    // A check mark and two spaces start the row of the default subtitle track or
                    // the selected audio track; every other row starts with five spaces. The focus
                    // search below looks for this check mark.
                    String text = subtitles
                            ? (((TextTrackInfo) element).isDefault ? "\u2713  " : "     ").concat(activity.textTrackLabel((TextTrackInfo) element, index))
                            : (((TrackInfo) element).selected ? "\u2713  " : "     ").concat(activity.trackLabel((TrackInfo) element, index));
                    // The last PlayerAction argument is 0 for subtitle rows and 1 for audio rows.
                    // It tells the action which kind of track the element is.
                    PlayerAction action = new PlayerAction(activity, element, index, subtitles ? 0 : 1);
                    items.add(new ActionSpec(text, null, null, null, action, 30));
                    index = nextIndex;
                }
                // settingItems keeps the ActionSpec list, while the adapter gets rows built by
                // toSettingsRow, one per item and in the same order. A row's position therefore
                // equals its item's index.
                activity.settingItems = items;
                CategoryAdapter adapter = activity.settingsAdapter;
                if (adapter == null) {
                    Intrinsics.throwUninitialized("settingsAdapter");
                    throw null;
                }
                ArrayList rows = new ArrayList<>(CollectionUtils.sizeOrDefault(items));
                int itemCount = items.size();
                int rowIndex = 0;
                while (rowIndex < itemCount) {
                    Object item = items.get(rowIndex);
                    rowIndex++;
                    rows.add(activity.toSettingsRow((ActionSpec) item));
                }
                adapter.setItems(rows);
                RecyclerView settingsList = activity.settingsList;
                if (settingsList == null) {
                    Intrinsics.throwUninitialized("settingsList");
                    throw null;
                }
                // position of the entry marked as selected, or -1 when none is
                int checked = 0;
                // Finds the first row whose title starts with the check mark. Example: for titles
                // [spaces, check, spaces], the scan stops at scan 2 with checked 1. If no title
                // has a check mark, checked is -1 and focus goes to row 0.
                int scan = 0;
                while (true) {
                    if (scan >= itemCount) {
                        checked = -1;
                        break;
                    }
                    Object item = items.get(scan);
                    scan++;
                    if (StringHelper.startsWith(((ActionSpec) item).title, "\u2713")) {
                        break;
                    }
                    checked++;
                }
                MainActivity.focusPosition(settingsList, checked < 0 ? 0 : checked);
                return VoidResult.UNIT;
            }
            case 11:
                activity.reloadPlaylist();
                return VoidResult.UNIT;
            case 12:
                activity.showAbout();
                return VoidResult.UNIT;
            // Picture mode picker. It is built like the track picker, but with one row per mode
            // and a MainActionRunner of kind 24 as its back action.
            case 13: {
                activity.hideControls();
                activity.lastFocus = activity.getCurrentFocus();
                activity.settingsDirty = false;
                activity.prepareSettings();
                activity.setSettingsVisible(true);
                View settingsPanel2 = activity.settingsPanel;
                if (settingsPanel2 == null) {
                    Intrinsics.throwUninitialized("settingsPanel");
                    throw null;
                }
                settingsPanel2.bringToFront();
                ((TextView) activity.findViewById(R.id.settings_title)).setText(activity.formatString(new Object[0], R.string.pic_title));
                ((TextView) activity.findViewById(R.id.settings_hint)).setText(activity.formatString(new Object[0], R.string.hint_choose_close));
                activity.settingsBackAction = new MainActionRunner(activity, 24);
                IntProgression modes = new IntRange(0, 2, 1);
                ArrayList items2 = new ArrayList<>(CollectionUtils.sizeOrDefault(modes));
                // The range iterator is cast to IntRangeIterator and read until hasRemaining is
                // false, giving one row per mode.
                Iterator iterator = modes.iterator();
                while (true) {
                    IntRangeIterator modeIterator = (IntRangeIterator) iterator;
                    if (!modeIterator.hasRemaining) {
                        break;
                    }
                    int mode = modeIterator.nextInt();
                    StateStore state = activity.state;
                    if (state == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    // The stored picture_mode preference, 0 when unset, decides which mode row
                    // gets the check mark. state is looked up again on every pass.
                    String text = (state.prefs.getInt("picture_mode", 0) == mode ? "\u2713  " : "     ")
                            .concat(activity.pictureModeLabel(mode));
                    // MainActivityAction gets the mode with 0 as its second argument; the sleep
                    // picker passes 1 with minutes instead.
                    MainActivityAction action = new MainActivityAction(mode, 0, activity);
                    items2.add(new ActionSpec(text, null, null, null, action, 30));
                }
                activity.settingItems = items2;
                CategoryAdapter adapter2 = activity.settingsAdapter;
                if (adapter2 == null) {
                    Intrinsics.throwUninitialized("settingsAdapter");
                    throw null;
                }
                ArrayList rows2 = new ArrayList<>(CollectionUtils.sizeOrDefault(items2));
                int itemCount2 = items2.size();
                int rowIndex2 = 0;
                while (rowIndex2 < itemCount2) {
                    Object item = items2.get(rowIndex2);
                    rowIndex2++;
                    rows2.add(activity.toSettingsRow((ActionSpec) item));
                }
                adapter2.setItems(rows2);
                RecyclerView settingsList2 = activity.settingsList;
                if (settingsList2 == null) {
                    Intrinsics.throwUninitialized("settingsList");
                    throw null;
                }
                StateStore state2 = activity.state;
                if (state2 == null) {
                    Intrinsics.throwUninitialized("state");
                    throw null;
                }
                // Focus goes to the stored mode after AppUtils.clamp with bounds 0 and 2, so it
                // matches one of the mode rows.
                MainActivity.focusPosition(settingsList2, AppUtils.clamp(state2.prefs.getInt("picture_mode", 0), 0, 2));
                return VoidResult.UNIT;
            }
            // Sleep timer picker. Unlike the track and picture pickers it does not call
            // hideControls first, and its back action is a MainActionRunner of kind 29.
            case 14: {
                activity.lastFocus = activity.getCurrentFocus();
                activity.settingsDirty = false;
                activity.prepareSettings();
                activity.setSettingsVisible(true);
                View settingsPanel3 = activity.settingsPanel;
                if (settingsPanel3 == null) {
                    Intrinsics.throwUninitialized("settingsPanel");
                    throw null;
                }
                settingsPanel3.bringToFront();
                ((TextView) activity.findViewById(R.id.settings_title)).setText(activity.formatString(new Object[0], R.string.sleep_title));
                ((TextView) activity.findViewById(R.id.settings_hint)).setText(activity.formatString(new Object[0], R.string.hint_choose_close));
                activity.settingsBackAction = new MainActionRunner(activity, 29);
                // A 0 entry is joined with activity.sleepOptions and stands for the timer being
                // off; each entry becomes one row.
                ArrayList options = ListUtils.plus(Intrinsics.listOf(0), activity.sleepOptions);
                ArrayList items3 = new ArrayList<>(CollectionUtils.sizeOrDefault(options));
                int optionCount = options.size();
                int optionIndex = 0;
                while (optionIndex < optionCount) {
                    Object option = options.get(optionIndex);
                    optionIndex++;
                    int minutes = ((Number) option).intValue();
                    // Only a 0 entry can carry the check mark, and only while sleepDeadline is 0.
                    // Other entries format sleep_min with their minutes; for example, 30 gives the
                    // sleep_min text for 30.
                    String text = (minutes == 0 && activity.sleepDeadline == 0L ? "\u2713  " : "     ")
                            .concat(minutes == 0 ? activity.formatString(new Object[0], R.string.set_off)
                            : activity.formatString(new Object[]{Integer.valueOf(minutes)}, R.string.sleep_min));
                    MainActivityAction action = new MainActivityAction(minutes, 1, activity);
                    items3.add(new ActionSpec(text, null, null, null, action, 30));
                }
                activity.settingItems = items3;
                CategoryAdapter adapter3 = activity.settingsAdapter;
                if (adapter3 == null) {
                    Intrinsics.throwUninitialized("settingsAdapter");
                    throw null;
                }
                ArrayList rows3 = new ArrayList<>(CollectionUtils.sizeOrDefault(items3));
                int itemCount3 = items3.size();
                int rowIndex3 = 0;
                while (rowIndex3 < itemCount3) {
                    Object item = items3.get(rowIndex3);
                    rowIndex3++;
                    rows3.add(activity.toSettingsRow((ActionSpec) item));
                }
                adapter3.setItems(rows3);
                RecyclerView settingsList3 = activity.settingsList;
                if (settingsList3 == null) {
                    Intrinsics.throwUninitialized("settingsList");
                    throw null;
                }
                // Focus always starts at row 0, whichever timer is active.
                MainActivity.focusPosition(settingsList3, 0);
                return VoidResult.UNIT;
            }
            case 15: {
                View v = activity.startScreen;
                if (v == null) {
                    Intrinsics.throwUninitialized("startScreen");
                    throw null;
                }
                // The visibility is read before closeOverlays so the calls below
                // act on whether the start screen was shown beforehand.
                boolean startVisible = v.getVisibility() == View.VISIBLE;
                activity.closeOverlays();
                if (startVisible) {
                    activity.hideStartScreen();
                }
                activity.updateStartScreen(startVisible);
                return VoidResult.UNIT;
            }
            case 16:
                // Kinds 16 and 17 differ only in the flag given to switchMode.
                activity.switchMode(true);
                return VoidResult.UNIT;
            case 17:
                activity.switchMode(false);
                return VoidResult.UNIT;
            case 18: {
                ParentalControl parental = activity.parental;
                if (parental == null) {
                    Intrinsics.throwUninitialized("parental");
                    throw null;
                }
                // Kind 18 turns parental control off: parental_off is stored with apply, which
                // writes asynchronously, pinVerified is reset and the channel list is refreshed.
                parental.settings.prefs.edit().putBoolean("parental_off", true).apply();
                parental.pinVerified = false;
                Log.i("IPTV", "PARENTAL off");
                activity.refreshChannels(true);
                return VoidResult.UNIT;
            }
            case 19:
                activity.showInfo();
                return VoidResult.UNIT;
            // Kind 20 is the only branch that returns a boxed Integer instead of VoidResult.UNIT,
            // so its caller must read the result as a number.
            case 20:
                // 5 once the failure count reaches 8, otherwise 1
                return activity.failureCount >= 8 ? 5 : 1;
            // Kind 21 is the back action that the audio and subtitle pickers install.
            case 21:
                activity.showSettings();
                return VoidResult.UNIT;
            default: {
                // Kind 22 and kinds above 23 land here. The settings panel is made visible (0 is
                // View.VISIBLE) and switched to the schedule panel.
                View settingsPanel4 = activity.settingsPanel;
                if (settingsPanel4 == null) {
                    Intrinsics.throwUninitialized("settingsPanel");
                    throw null;
                }
                settingsPanel4.setVisibility(View.VISIBLE);
                activity.showPanel("schedule");
                return VoidResult.UNIT;
            }
        }
    }
}
