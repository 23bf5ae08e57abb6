/*
 * ValueSupplier that computes a SimpleBasePlayer.State only when get() is called. The kind picks
 * the computation: kinds 0 to 4 and 6 or more pass the captured state and the argument to the
 * matching SimpleBasePlayer setter lambda. Kind 5 calls h(state) on the player held as the
 * argument.
 */
package unnamed;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.util.Size;

public final class PlayerStateSupplier2 implements ValueSupplier {
    public final int kind;
    public final SimpleBasePlayer.State state;
    public final Object argument;

    /**
     * This constructor always sets kind 5 and stores the player as the argument.
     */
    public PlayerStateSupplier2(SimpleBasePlayer simpleBasePlayer, SimpleBasePlayer.State state) {
        this.kind = 5;
        this.argument = simpleBasePlayer;
        this.state = state;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Object obj = this.argument;
        // The argument is cast according to the kind, so a kind paired with the wrong argument
        // type fails with ClassCastException, and only when get() runs.
        switch (i) {
            case 0:
                return SimpleBasePlayer._lambda$setVideoTextureView$22(this.state, (Size) obj);
            case 1:
                return SimpleBasePlayer._lambda$setPlaylistMetadata$15(this.state, (MediaMetadata) obj);
            case 2:
                return SimpleBasePlayer._lambda$setVideoSurfaceHolder$20(this.state, (SurfaceHolder) obj);
            case 3:
                return SimpleBasePlayer._lambda$setVideoSurfaceView$21(this.state, (SurfaceView) obj);
            case 4:
                return SimpleBasePlayer._lambda$setAudioAttributes$32(this.state, (AudioAttributes) obj);
            case 5:
                return ((SimpleBasePlayer) obj).h(this.state);
            case 6:
                return SimpleBasePlayer._lambda$setPlaybackParameters$11(this.state, (PlaybackParameters) obj);
            // Kind 7 and any other unlisted kind apply track selection parameters.
            default:
                return SimpleBasePlayer._lambda$setTrackSelectionParameters$14(this.state, (TrackSelectionParameters) obj);
        }
    }

    public PlayerStateSupplier2(SimpleBasePlayer.State state, Object obj, int i) {
        this.kind = i;
        this.state = state;
        this.argument = obj;
    }
}
