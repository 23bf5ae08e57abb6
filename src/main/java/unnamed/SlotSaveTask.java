/*
 * Deferred UI task for a channel slot, with kind choosing the work. Kind 0 validates the slot in a
 * fixed order and either reopens the slot editor with the first error or saves it through the
 * activity's slot store, then shows a toast and navigates. Any other kind puts the activity into a
 * channel-pick mode for the slot. It installs a shared MainActivityCallback in both slotPickAction
 * and pickAction, hides the settings panel and the start screen, and shows a hint. Each path reads
 * MainActivity fields directly and throws when a required one is unset.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

public final class SlotSaveTask implements Thunk {
    public final int kind;
    public final boolean editing;
    public final boolean fromEpg;
    public final MainActivity activity;
    public final ChannelSlot slot;

    public SlotSaveTask(int kind, ChannelSlot channelSlot, MainActivity mainActivity, boolean editing, boolean fromEpg) {
        this.kind = kind;
        this.activity = mainActivity;
        this.slot = channelSlot;
        this.editing = editing;
        this.fromEpg = fromEpg;
    }

    @Override
    public final Object invoke() {
        String string;
        switch (this.kind) {
            case 0: {
                MainActivity mainActivity = this.activity;
                ChannelSlot channelSlot = this.slot;
                boolean editing = this.editing;
                boolean fromEpg = this.fromEpg;
                // Checks run in order and only the first failing one supplies the message: no
                // channel, then end not after start, then slot already over, then overlap with
                // another slot.
                if (channelSlot.streamId < 0) {
                    string = mainActivity.formatString(new Object[0], R.string.slot_choose_channel);
                } else if (channelSlot.end <= channelSlot.start) {
                    string = mainActivity.formatString(new Object[0], R.string.sched_end_before_start);
                } else {
                    long lastUpdate = TypefaceLoader.lastUpdateMillis;
                    // When a synced time exists, now is that time advanced by the monotonic time
                    // elapsed since the sync. Example: lastUpdateMillis 1,000,000, lastSyncMillis
                    // 5,000, elapsedRealtime 8,000 give 1,003,000. Without a sync the device wall
                    // clock is used.
                    long now = lastUpdate > 0 ? (SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis) + lastUpdate : System.currentTimeMillis();
                    // A slot with no interval containing or following now counts as over.
                    if (channelSlot.findInterval(now) == null) {
                        string = mainActivity.formatString(new Object[0], R.string.slot_over);
                    } else {
                        MatchResult slotStore = mainActivity.slots;
                        if (slotStore == null) {
                            Intrinsics.throwUninitializedProperty("slots");
                            throw null;
                        }
                        // The overlap message names the other slot's channel and its description,
                        // not this slot's.
                        ChannelSlot findConflict = MatchResult.findConflict(slotStore, channelSlot);
                        string = findConflict != null ? mainActivity.formatString(new Object[]{findConflict.channelName, mainActivity.describeSlot(findConflict, false)}, R.string.slot_overlap) : null;
                    }
                }
                // A failing slot reopens the editor with the message and keeps the editing and
                // fromEpg flags, so the user can correct it and retry.
                if (string != null) {
                    mainActivity.showSlotEditor(channelSlot, editing, string, true, fromEpg);
                } else {
                    MatchResult slotStore2 = mainActivity.slots;
                    if (slotStore2 != null) {
                        slotStore2.saveSlot(channelSlot);
                        mainActivity.showToast(mainActivity.formatString(new Object[]{channelSlot.channelName, mainActivity.describeSlot(channelSlot, false)}, R.string.slot_saved));
                        // After a save the user goes back to the guide when the edit began there,
                        // and to the schedule panel otherwise. The refresh then runs either way.
                        if (fromEpg) {
                            mainActivity.returnToGuide();
                        } else {
                            mainActivity.showPanel("schedule");
                        }
                        mainActivity.refresh();
                    } else {
                        Intrinsics.throwUninitializedProperty("slots");
                        throw null;
                    }
                }
                return VoidResult.UNIT;
            }
            default: {
                MainActivity mainActivity = this.activity;
                ChannelSlot channelSlot = this.slot;
                boolean editing = this.editing;
                boolean fromEpg = this.fromEpg;
                // A null startScreen throws before any pick state is set.
                View view = mainActivity.startScreen;
                if (view != null) {
                    // The visibility is read before the start screen is hidden,
                    // so the callback gets the earlier state.
                    boolean startVisible = view.getVisibility() == View.VISIBLE;
                    View lastFocused = mainActivity.lastFocusedView;
                    // The callback keeps the earlier focused view and flags, so it can later
                    // restore the screen the pick started from.
                    MainActivityCallback callback = new MainActivityCallback(mainActivity, startVisible, editing, fromEpg, lastFocused);
                    // Both pick actions share the same callback instance, so whichever handler
                    // fires reaches the same restore logic.
                    mainActivity.slotPickAction = new SlotPickAction(callback, mainActivity, channelSlot);
                    mainActivity.pickAction = new UiActions((Object) callback, (Object) channelSlot, 5);
                    View panel = mainActivity.settingsPanel;
                    if (panel != null) {
                        panel.setVisibility(View.GONE);
                        // The start screen is hidden only when it was showing. settingsVisible and
                        // navigation focus are reset in either case.
                        if (startVisible) {
                            mainActivity.hideStartScreen();
                        }
                        mainActivity.settingsVisible = false;
                        mainActivity.setNavFocus((View) null);
                        mainActivity.showToast(mainActivity.formatString(new Object[0], R.string.slot_pick_hint));
                        return VoidResult.UNIT;
                    }
                    Intrinsics.throwUninitializedProperty("settingsPanel");
                    throw null;
                }
                Intrinsics.throwUninitializedProperty("startScreen");
                throw null;
            }
        }
    }
}
