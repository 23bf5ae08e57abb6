/*
 * Returns the result of one of SimpleBasePlayer's lambda helpers applied to a captured State,
 * picked by the kind number. The helpers cover unmute, mute, the video surface, device volume
 * changes, release, clearing video output and prepare. Any kind without its own case, 9 or
 * otherwise, uses a second decreaseDeviceVolume helper.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public final class SimpleBasePlayerSupplier implements Supplier {
    /**
     * Values 3 and 7 select two different increaseDeviceVolume helpers, and 4 and the default
     * select two different decreaseDeviceVolume helpers.
     */
    public final int kind;
    public final SimpleBasePlayer.State state;

    public SimpleBasePlayerSupplier(SimpleBasePlayer.State state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override // unnamed.Supplier
    public final Object get() {
        SimpleBasePlayer.State state = this.state;
        switch (this.kind) {
            case 0:
                return SimpleBasePlayer._lambda$unmute$18(state);
            case 1:
                return SimpleBasePlayer._lambda$mute$17(state);
            case 2:
                return SimpleBasePlayer._lambda$setVideoSurface$19(state);
            case 3:
                return SimpleBasePlayer._lambda$increaseDeviceVolume$27(state);
            case 4:
                return SimpleBasePlayer._lambda$decreaseDeviceVolume$28(state);
            case 5:
                return SimpleBasePlayer._lambda$release$13(state);
            case 6:
                return SimpleBasePlayer._lambda$clearVideoOutput$23(state);
            case 7:
                return SimpleBasePlayer._lambda$increaseDeviceVolume$26(state);
            case 8:
                return SimpleBasePlayer._lambda$prepare$7(state);
            default:
                return SimpleBasePlayer._lambda$decreaseDeviceVolume$29(state);
        }
    }
}
