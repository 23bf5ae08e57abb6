/*
 * Deferred action that opens the slot editor for its channel slot on the stored MainActivity,
 * passing false, null, false and 28 to MainActivity.showSlotEditor. Both kinds make the same call
 * and return VoidResult.UNIT.
 */
package unnamed;

import com.prisalia.iptv.MainActivity;

public final class MainActivityAction2 implements Thunk {

    public final int kind;
    public final MainActivity activity;
    public final ChannelSlot slot;

    public MainActivityAction2(MainActivity mainActivity, ChannelSlot channelSlot, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.slot = channelSlot;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MainActivity.showSlotEditor(this.activity, this.slot, false, null, false, 28);
                return VoidResult.UNIT;
            default:
                MainActivity.showSlotEditor(this.activity, this.slot, false, null, false, 28);
                return VoidResult.UNIT;
        }
    }
}
