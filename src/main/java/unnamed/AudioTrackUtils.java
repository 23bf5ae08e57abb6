/*
 * Collects the player's current audio tracks into one flat list of TrackInfo entries. It keeps
 * only track groups of type 1, which media3 defines as the audio track type. Within each group,
 * only tracks the group reports as supported become entries. Each entry records the group, the
 * track index, a normalized language, the label, the channel count and whether the track is
 * selected.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.Tracks;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AudioTrackUtils {
    public static ArrayList getAudioTracks(Player player) {
        player.getClass();
        com.google.common.collect.ImmutableList groups = player.getCurrentTracks().getGroups();
        groups.getClass();
        ArrayList audioGroups = new ArrayList();
        for (Object obj : groups) {
            // Type 1 is media3's audio track type, so video, text and other groups are skipped
            // here.
            if (((Tracks.Group) obj).getType() == 1) {
                audioGroups.add(obj);
            }
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = audioGroups.iterator();
        while (it.hasNext()) {
            Tracks.Group group = (Tracks.Group) it.next();
            IntRange range = AppUtils.until(0, group.length);
            ArrayList supported = new ArrayList();
            IntRangeIterator iterator = (IntRangeIterator) range.iterator();
            // Walks the index range built from the group length and keeps only indices that
            // isTrackSupported accepts, so unsupported tracks never reach the result.
            while (iterator.hasRemaining) {
                Object next = iterator.next();
                if (group.isTrackSupported(((Number) next).intValue())) {
                    supported.add(next);
                }
            }
            ArrayList trackInfo = new ArrayList(CollectionUtils.sizeOrDefault(supported));
            Iterator it2 = supported.iterator();
            while (it2.hasNext()) {
                int trackIdx = ((Number) it2.next()).intValue();
                Format format = group.getTrackFormat(trackIdx);
                format.getClass();
                TrackGroup trackGroup = group.getMediaTrackGroup();
                trackGroup.getClass();
                String language = format.language;
                // "und" is the ISO 639 code for an undetermined language. It and blank strings
                // both become null, so callers have one "no language" value to check.
                if (language != null && (language.equals("und") || StringUtils.isBlank(language))) {
                    language = null;
                }
                // The media track group plus the index identify the track within the player's
                // tracks, and the selected flag reflects the player's current selection.
                trackInfo.add(new TrackInfo(trackGroup, trackIdx, language, format.label, format.channelCount, group.isTrackSelected(trackIdx)));
            }
            // Appends this group's entries after those of earlier groups, so the result keeps
            // group order and then track order.
            CollectionHelper.copyInto(trackInfo, arrayList);
        }
        return arrayList;
    }
}
