/*
 * Holds a TrackSelector and, on each get(), passes it to one of two ExoPlayer.Builder lambda
 * helpers picked by kind. Kind 0 uses the constructor's helper and any other kind uses
 * setTrackSelector's. The helper runs again on every call.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

public final class TrackSelectorSupplier implements ObjectSupplier {
    public final int kind;
    public final TrackSelector trackSelector;

    public TrackSelectorSupplier(TrackSelector trackSelector, int i) {
        this.kind = i;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return ExoPlayer.Builder._lambda$new$10(this.trackSelector);
            default:
                return ExoPlayer.Builder._lambda$setTrackSelector$18(this.trackSelector);
        }
    }
}
