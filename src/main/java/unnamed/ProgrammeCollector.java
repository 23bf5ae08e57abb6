package unnamed;

import com.prisalia.iptv.MainActivity;

import java.util.HashSet;
import java.util.Locale;

/**
 * Takes each XMLTV programme EpgFetcher reads and stores the ones the guide needs: channels the
 * playlist has (wantedIds) and times inside [keepFrom, keepUntil).
 */
public final class ProgrammeCollector {
    public final int requestId;
    public final MainActivity activity;
    public final MutableInt read;
    public final long now;
    public final int[] depth;
    public final long keepFrom;
    public final long keepUntil;
    public final MapKeySet wantedIds;
    public final ChannelGuide guide;
    public final HashSet idsWithEpg;

    public ProgrammeCollector(int requestId, MainActivity activity, MutableInt read, long now, int[] depth, long keepFrom, long keepUntil, MapKeySet wantedIds, ChannelGuide guide, HashSet idsWithEpg) {
        this.requestId = requestId;
        this.activity = activity;
        this.read = read;
        this.now = now;
        this.depth = depth;
        this.keepFrom = keepFrom;
        this.keepUntil = keepUntil;
        this.wantedIds = wantedIds;
        this.guide = guide;
        this.idsWithEpg = idsWithEpg;
    }

    public final void add(String channel, long start, long stop, String title, String desc) throws PlaylistChangedException {
        // A newer guide request means the playlist changed: this import is dropped (MainTask).
        if (this.requestId != this.activity.epgRequestId) {
            throw new PlaylistChangedException();
        }
        this.read.value++;
        // Guide ids are matched lower-case, as the channel lookups do.
        String id = channel.toLowerCase(Locale.ROOT);
        if (!this.wantedIds.contains(id)) {
            return;
        }
        // How far the provider's guide reaches, per day from now, for the log.
        if (start >= this.now) {
            long day = (start - this.now) / 86400000L;
            if (day < this.depth.length) {
                this.depth[(int) day]++;
            }
        }
        if (stop <= this.keepFrom || start >= this.keepUntil) {
            return;
        }
        this.guide.add(id, start, stop, title, desc);
        this.idsWithEpg.add(id);
    }
}
