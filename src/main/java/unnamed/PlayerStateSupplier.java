/*
 * Supplier that passes its stored state and volume to one of three SimpleBasePlayer static
 * helpers, picked by kind.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

public final class PlayerStateSupplier implements ObjectSupplier {
    public final int kind;
    public final SimpleBasePlayer.State state;
    public final int volume;

    public PlayerStateSupplier(SimpleBasePlayer.State state, int volume, int kind) {
        this.kind = kind;
        this.state = state;
        this.volume = volume;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        SimpleBasePlayer.State state = this.state;
        // Kinds 0 and 1 call the two _lambda$setDeviceVolume helpers. Every other kind calls
        // _lambda$setRepeatMode$8, still with the volume field as its int.
        switch (i) {
            case 0:
                return SimpleBasePlayer._lambda$setDeviceVolume$24(state, this.volume);
            case 1:
                return SimpleBasePlayer._lambda$setDeviceVolume$25(state, this.volume);
            default:
                return SimpleBasePlayer._lambda$setRepeatMode$8(state, this.volume);
        }
    }
}
