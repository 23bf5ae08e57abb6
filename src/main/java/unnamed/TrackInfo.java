package unnamed;

import androidx.media3.common.TrackGroup;

/**
 * An audio track the player offers: group plus index identify it for a TrackSelectionOverride.
 * language is null when unknown ("und" or blank); selected tells whether it plays now.
 */
public final class TrackInfo {
    public final TrackGroup group;
    public final int trackIndex;
    public final String language;
    public final String label;
    public final int channelCount;
    public final boolean selected;

    public TrackInfo(TrackGroup group, int trackIndex, String language, String label, int channelCount, boolean selected) {
        this.group = group;
        this.trackIndex = trackIndex;
        this.language = language;
        this.label = label;
        this.channelCount = channelCount;
        this.selected = selected;
    }
}
