/*
 * One Comparator class serving five orderings, chosen by kind at construction and fixed
 * afterwards. Each compare call casts both arguments to the type its kind expects and delegates to
 * a media3 comparison: Format for kind 0, Integer for 1, HLS client-defined attributes for 2,
 * cache spans for 3, and slow-motion segments for any other kind. Arguments of a different type
 * raise ClassCastException at the cast.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.datasource.cache.CacheSpan;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist;
import androidx.media3.exoplayer.trackselection.BaseTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.extractor.metadata.mp4.SlowMotionData;

import java.util.Comparator;

public final class SortComparator implements Comparator {

    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return BaseTrackSelection._lambda$new$0((Format) obj, (Format) obj2);
            case 1:
                return DefaultTrackSelector._lambda$static$0((Integer) obj, (Integer) obj2);
            case 2:
                return HlsMediaPlaylist.Interstitial._lambda$new$0((HlsMediaPlaylist.ClientDefinedAttribute) obj, (HlsMediaPlaylist.ClientDefinedAttribute) obj2);
            case 3:
                return LeastRecentlyUsedCacheEvictor.a((CacheSpan) obj, (CacheSpan) obj2);
            // Every kind outside 0 to 3 lands here.
            default:
                return SlowMotionData.Segment._lambda$static$0((SlowMotionData.Segment) obj, (SlowMotionData.Segment) obj2);
        }
    }
}
