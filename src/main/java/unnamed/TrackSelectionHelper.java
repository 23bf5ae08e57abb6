package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subtitle and closed-caption tracks of the current stream, and switching to one of them.
 */
public abstract class TrackSelectionHelper {
    /** Sample types that are broadcast closed captions (CEA-608/708) rather than subtitles. */
    public static final Set<String> supportedTypes = new HashSet<>(Arrays.asList(
            MimeTypes.APPLICATION_CEA608, MimeTypes.APPLICATION_MP4CEA608, MimeTypes.APPLICATION_CEA708));

    /**
     * Every supported text track, in group and track order. isDefault is set for the tracks the
     * player has selected now, which follows the stream's default flag and the preferred
     * language.
     */
    public static List<TextTrackInfo> getTextTracks(Player player) {
        ArrayList<TextTrackInfo> result = new ArrayList<>();
        for (Tracks.Group group : player.getCurrentTracks().getGroups()) {
            if (group.getType() != C.TRACK_TYPE_TEXT) {
                continue;
            }
            for (int i = 0; i < group.length; i++) {
                if (!group.isTrackSupported(i)) {
                    continue;
                }
                Format format = group.getTrackFormat(i);
                String language = format.language;
                // "und" and blank tags read as an unknown language, as for audio tracks.
                if (language != null && (language.equals("und") || language.trim().isEmpty())) {
                    language = null;
                }
                boolean closedCaption = format.sampleMimeType != null && supportedTypes.contains(format.sampleMimeType);
                result.add(new TextTrackInfo(group.getMediaTrackGroup(), i, language, group.isTrackSelected(i),
                        closedCaption, closedCaption ? format.accessibilityChannel : Format.NO_VALUE));
            }
        }
        return result;
    }

    /** Turns text tracks on and makes the given track the only text override. */
    public static void selectTextTrack(Player player, TextTrackInfo track) {
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setOverrideForType(new TrackSelectionOverride(track.group, track.trackIndex))
                .build());
    }
}
