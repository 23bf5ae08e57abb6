package unnamed;

import androidx.media3.common.TrackGroup;

/**
 * A subtitle or closed-caption track: group plus index identify it. isDefault marks a track the
 * player has chosen itself; for CEA-608/708 captions ccChannel is the caption channel (-1 if none).
 */
public final class TextTrackInfo {
    public final TrackGroup group;
    public final int trackIndex;
    public final String language;
    public final boolean isDefault;
    public final boolean isClosedCaption;
    public final int ccChannel;

    public TextTrackInfo(TrackGroup group, int trackIndex, String language, boolean isDefault, boolean isClosedCaption, int ccChannel) {
        this.group = group;
        this.trackIndex = trackIndex;
        this.language = language;
        this.isDefault = isDefault;
        this.isClosedCaption = isClosedCaption;
        this.ccChannel = ccChannel;
    }
}
