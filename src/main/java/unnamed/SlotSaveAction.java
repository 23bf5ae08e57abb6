/*
 * Deferred action behind the slot menu: given an existing slot it deletes that slot, otherwise it
 * books a new one for the channel and programme. A new slot takes the next id from the slot
 * store's preferences, the active playlist's id, and the programme's title and times. If it
 * overlaps a saved slot, the editor opens with an overlap message instead of saving. Any path that
 * finds the slots or store property missing throws instead of going on.
 */
package unnamed;

import android.content.SharedPreferences;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

public final class SlotSaveAction implements Thunk {
    /**
     * Null means create a new slot; non-null means delete this one.
     */
    public final ChannelSlot oldSlot;
    public final MainActivity activity;
    public final Channel channel;
    public final String name;
    public final ProgrammeEntry programInfo;

    public SlotSaveAction(ChannelSlot channelSlot, MainActivity mainActivity, Channel channel, String str, ProgrammeEntry programmeEntry) {
        this.oldSlot = channelSlot;
        this.activity = mainActivity;
        this.channel = channel;
        this.name = str;
        this.programInfo = programmeEntry;
    }

    @Override // unnamed.Thunk
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        MatchResult slotStore = mainActivity.slots;
        ChannelSlot channelSlot = this.oldSlot;
        if (channelSlot != null) {
            if (slotStore != null) {
                slotStore.removeSlot(channelSlot.id);
                mainActivity.showMessage(mainActivity.formatString(new Object[0], R.string.slot_deleted));
                mainActivity.closeSlotMenu(true);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("slots");
                throw null;
            }
        } else {
            if (slotStore != null) {
                SharedPreferences sharedPreferences = (SharedPreferences) slotStore.prefs;
                // Ids start at 1 and the stored counter is raised at once, e.g. a first call gets
                // 1 and leaves 2. The id is used up even when a conflict sends the slot to the
                // editor unsaved.
                int i = sharedPreferences.getInt("next_id", 1);
                sharedPreferences.edit().putInt("next_id", i + 1).apply();
                CredentialStore credentialStore = mainActivity.store;
                if (credentialStore != null) {
                    Playlist activeServer = credentialStore.getActiveServer();
                    // With no active playlist the slot gets an empty playlist id.
                    String str = activeServer != null ? activeServer.playlistId : "";
                    ChannelSlot slot = new ChannelSlot(i, str, this.channel.streamId, this.name, this.programInfo.title, this.programInfo.start, this.programInfo.stop, false);
                    MatchResult slotStore2 = mainActivity.slots;
                    if (slotStore2 != null) {
                        ChannelSlot findConflict = MatchResult.findConflict(slotStore2, slot);
                        if (findConflict != null) {
                            // The menu is closed with false here and with true on the other paths;
                            // backTarget takes the menu's target before the editor opens.
                            mainActivity.closeSlotMenu(false);
                            mainActivity.backTarget = mainActivity.slotMenuTarget;
                            // The overlap text names the conflicting slot's channel and its
                            // description.
                            MainActivity.showSlotEditor(mainActivity, slot, true, mainActivity.formatString(new Object[]{findConflict.channelName, mainActivity.describeSlot(findConflict, false)}, R.string.slot_overlap), true, 8);
                        } else {
                            MatchResult slotStore3 = mainActivity.slots;
                            if (slotStore3 != null) {
                                slotStore3.saveSlot(slot);
                                mainActivity.showMessage(mainActivity.formatString(new Object[]{this.name, mainActivity.describeSlot(slot, false)}, R.string.slot_saved));
                                mainActivity.closeSlotMenu(true);
                                // The list is refreshed only after a successful save; deletion and
                                // conflict skip it.
                                mainActivity.refreshSlots();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("slots");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("slots");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("slots");
                throw null;
            }
        }
        return VoidResult.UNIT;
    }
}
