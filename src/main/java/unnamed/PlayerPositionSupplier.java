/*
 * Reads one live position value from the wrapped Player on each get(), picked by kind. Kind 0
 * gives the current position, 1 the buffered position, 2 the content position and 3 the content
 * buffered position. Any other value gives the total buffered duration. Nothing is cached between
 * calls.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier {
    public final int kind;
    public final Player player;

    public PlayerPositionSupplier(Player player, int i) {
        this.kind = i;
        this.player = player;
    }

    @Override
    public final long get() {
        switch (this.kind) {
            case 0:
                return this.player.getCurrentPosition();
            case 1:
                return this.player.getBufferedPosition();
            case 2:
                return this.player.getContentPosition();
            case 3:
                return this.player.getContentBufferedPosition();
            default:
                return this.player.getTotalBufferedDuration();
        }
    }
}
