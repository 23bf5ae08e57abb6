/*
 * Runnable whose behaviour depends on which constructor built it. The two dispatcher constructors
 * set kinds 0 and 1 and differ only in parameter order. The activity constructor sets kind 2,
 * whose run completes an EPG load on MainActivity. It clears the loading flag when the id matches
 * the current load request. For the current refresh request it stores the refresh time, records 7
 * days and empties the grid's programme cache before redrawing.
 */
package unnamed;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.prisalia.iptv.EpgGridView;
import com.prisalia.iptv.MainActivity;

public final class EpgRefreshTask implements Runnable {
    public final int kind;
    public final int channelId;
    public final Object target;
    public final long time;

    /**
     * The (int, long) parameter order is all that separates this kind 0 constructor from the kind
     * 1 constructor below.
     */
    public EpgRefreshTask(VideoRendererEventListener.EventDispatcher dispatcher, int channelId, long time) {
        this.kind = 0;
        this.target = dispatcher;
        this.channelId = channelId;
        this.time = time;
    }

    public EpgRefreshTask(VideoRendererEventListener.EventDispatcher dispatcher, long time, int channelId) {
        this.kind = 1;
        this.target = dispatcher;
        this.time = time;
        this.channelId = channelId;
    }

    // EPG refresh completion on the main activity
    public EpgRefreshTask(int channelId, MainActivity activity, long startTime) {
        // channelId here holds a request id, compared in run with epgLoadRequestId and
        // epgRefreshRequestId.
        this.kind = 2;
        this.channelId = channelId;
        this.target = activity;
        this.time = startTime;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoRendererEventListener.EventDispatcher outer = (VideoRendererEventListener.EventDispatcher) this.target;
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // outer.d(this.channelId, this.time);
                return;
            case 1:
                VideoRendererEventListener.EventDispatcher outer2 = (VideoRendererEventListener.EventDispatcher) this.target;
                long elapsed = this.time;
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // outer2.h(this.channelId, elapsed);
                return;
            default:
                int requestId = this.channelId;
                MainActivity mainActivity = (MainActivity) this.target;
                long refreshTime = this.time;
                // The two checks are independent. One id can match both and take both actions, and
                // a stale id matching neither changes nothing.
                if (requestId == mainActivity.epgLoadRequestId) {
                    mainActivity.epgLoading = false;
                }

                if (requestId == mainActivity.epgRefreshRequestId) {
                    StateStore state = mainActivity.state;
                    // A null state or epgGrid is reported through
                    // Intrinsics.throwUninitializedProperty; the throw null after it keeps the
                    // branch from falling through.
                    if (state == null) {
                        Intrinsics.throwUninitializedProperty("state");
                        throw null;
                    }
                    // The time is stored under last_epg_ms and 7 under epg_days through separate
                    // apply calls, so each write is committed asynchronously on its own.
                    state.prefs.edit().putLong("last_epg_ms", refreshTime).apply();
                    state = mainActivity.state;
                    if (state == null) {
                        Intrinsics.throwUninitializedProperty("state");
                        throw null;
                    }
                    state.prefs.edit().putInt("epg_days", 7).apply();
                    EpgGridView grid = mainActivity.epgGrid;
                    if (grid == null) {
                        Intrinsics.throwUninitializedProperty("epgGrid");
                        throw null;
                    }
                    // Emptying programmeCache before invalidate leaves the next draw no cached
                    // programmes to reuse.
                    grid.programmeCache.clear();
                    grid.invalidate();
                }
        }
    }
}
