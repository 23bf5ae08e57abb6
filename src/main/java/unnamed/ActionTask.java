/*
 * A Runnable that runs one of several UI or player actions, picked by a kind fixed at
 * construction, using the stored index, target and payload. The three constructors differ only in
 * argument order. Several kinds treat index as a load generation and do nothing when it no longer
 * matches the owner's current counter, so late results from superseded loads are dropped. Kind 5
 * is meant for a background thread: it loads a list and posts a kind 2 task with the same
 * generation to the activity handler, where the list is shown. Other kinds move focus, report a
 * DRM acquisition or apply a finished account refresh.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.collections.EmptyList;
import java.util.Iterator;

public final class ActionTask implements Runnable {
    public final int kind;
    /**
     * Holds a list position or a load generation, depending on kind.
     */
    public final int index;
    /**
     * Target and payload are cast in run to the types each kind expects, so pairing them with the
     * wrong kind fails with ClassCastException.
     */
    public final Object target;
    public final Object payload;

    public ActionTask(int i, Object obj, Object obj2, int kind) {
        this.kind = kind;
        this.index = i;
        this.target = obj;
        this.payload = obj2;
    }

    public ActionTask(Object obj, int i, Object obj2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.index = i;
        this.payload = obj2;
    }

    public ActionTask(Object obj, Object obj2, int i, int kind) {
        this.kind = kind;
        this.target = obj;
        this.payload = obj2;
        this.index = i;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Kind 0 reports an acquired DRM session to the listener held in payload. It
                // passes the dispatcher's window index and media period id, with index as the
                // third argument.
                DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.target;
                ((DrmSessionEventListener) this.payload).onDrmSessionAcquired(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, this.index);
                return;
            case 1:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ListenerSet._lambda$queueEvent$0((CopyOnWriteArraySet) this.target, this.index, (ListenerSet.Event) this.payload);
                return;
            case 2:
                int i = this.index;
                MainActivity mainActivity = (MainActivity) this.target;
                List list = (List) this.payload;
                // Index is the guide load generation. A result from an older load, or one arriving
                // after the activity is destroyed, is discarded.
                if (i == mainActivity.guideLoadGeneration && !mainActivity.isDestroyed()) {
                    mainActivity.showGuideList(list);
                    return;
                }
                return;
            case 3:
                MainActivity mainActivity2 = (MainActivity) this.target;
                LinearLayout linearLayout = (LinearLayout) this.payload;
                int i2 = this.index;
                View childAt;
                // Focus moves only while the side panel is shown and does not
                // already hold focus. An index out of range yields a null child, and then nothing
                // happens.
                if (mainActivity2.getSidePanel().getVisibility() == View.VISIBLE && !mainActivity2.getSidePanel().hasFocus() && (childAt = linearLayout.getChildAt(i2)) != null) {
                    childAt.requestFocus();
                    return;
                }
                return;
            case 4:
                RecyclerView recyclerView = (RecyclerView) this.target;
                View view = recyclerView;
                int i3 = this.index;
                MainActivity mainActivity3 = (MainActivity) this.payload;
                // Clamps the requested position to the last card. Example: with 10 cards, index 14
                // becomes position 9.
                int lastIndex = ((CardAdapter) mainActivity3.cardAdapterHolder.getValue()).items.size() - 1;
                if (i3 > lastIndex) {
                    i3 = lastIndex;
                }
                // Focuses the bound card view, or the RecyclerView itself when no holder exists
                // for that position.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i3);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        view = itemView;
                    }
                }
                view.requestFocus();
                return;
            case 5:
                MainActivity mainActivity4 = (MainActivity) this.target;
                FilteredItemLoader filteredItemLoader = (FilteredItemLoader) this.payload;
                int i4 = this.index;
                Object m = null;
                // Runs the loader on the current thread and wraps any Throwable in Failure. A
                // failed load is logged and becomes an empty list instead of escaping run.
                try {
                    m = (List) filteredItemLoader.invoke();
                } catch (Throwable th) {
                    m = new Failure(th);
                }
                Throwable error = Failure.exceptionOrNull(m);
                if (error != null) {
                    Log.w("IPTV", "GUIDE list load failed", error);
                    m = EmptyList.INSTANCE;
                }
                List guideList = (List) m;
                // Hands the list to the handler's thread as a kind 2 task with the same
                // generation, so the stale and destroyed checks of kind 2 still apply.
                mainActivity4.handler.post(new ActionTask(i4, mainActivity4, guideList, 2));
                return;
            case 6:
                int i5 = this.index;
                MainActivity mainActivity5 = (MainActivity) this.target;
                AccountInfo info = (AccountInfo) this.payload;
                // Only a refresh whose generation is still current is applied; an older one
                // returns without touching any state. On success the retry flag is cleared and the
                // retry delay goes back to 30.
                if (i5 == mainActivity5.refreshGeneration) {
                    mainActivity5.refreshRetrying = false;
                    mainActivity5.refreshRetryDelaySec = 30;
                    StateStore stateStore = mainActivity5.state;
                    if (stateStore == null) {
                        // A null state is reported through Intrinsics.throwUninitialized. The same
                        // check guards each later read of state, cache and startScreen.
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    // Stamps the refresh with a server-adjusted clock once one is synced: the
                    // synced time plus the time elapsed since the sync. Example: lastUpdateMillis
                    // 1,000,000, lastSyncMillis 500 and elapsedRealtime 2,500 give 1,002,000.
                    // While lastUpdateMillis is 0 it uses the wall clock.
                    long j = TypefaceLoader.lastUpdateMillis;
                    long currentTimeMillis = System.currentTimeMillis();
                    if (j > 0) {
                        currentTimeMillis = (j + SystemClock.elapsedRealtime()) - TypefaceLoader.lastSyncMillis;
                    }
                    stateStore.prefs.edit().putLong("last_refresh_ms", currentTimeMillis).apply();
                    StateStore stateStore2 = mainActivity5.state;
                    if (stateStore2 == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    // Clears the error recorded by an earlier failed refresh.
                    Strings.putString(stateStore2.prefs, "last_refresh_error", null);
                    StateStore stateStore3 = mainActivity5.state;
                    if (stateStore3 == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    int i6 = info.maxConnections;
                    stateStore3.prefs.edit().putInt("max_connections", i6).apply();
                    StateStore stateStore4 = mainActivity5.state;
                    if (stateStore4 == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    long j2 = info.expiresEpochSec;
                    stateStore4.prefs.edit().putLong("line_expires", j2).apply();
                    StateStore stateStore5 = mainActivity5.state;
                    if (stateStore5 == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    String str = info.status;
                    // Dereferences status, so a null value fails here instead of being stored.
                    str.getClass();
                    stateStore5.prefs.edit().putString("line_status", str).apply();
                    mainActivity5.updateLineStatus(false);
                    StateStore stateStore6 = mainActivity5.state;
                    if (stateStore6 == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    List list2 = info.allowedFormats;
                    // Stores the allowed formats as a single string joined with "," as separator.
                    stateStore6.prefs.edit().putString("allowed_formats", ListUtils.joinToString(list2, ",", null, null, 62)).apply();
                    // A blank timezone leaves any previously stored server_tz unchanged.
                    if (!StringUtils.isBlank(info.timezone)) {
                        StateStore stateStore7 = mainActivity5.state;
                        if (stateStore7 == null) {
                            Intrinsics.throwUninitialized("state");
                            throw null;
                        }
                        String str2 = info.timezone;
                        Strings.putString(stateStore7.prefs, "server_tz", str2);
                    }
                    ChannelDatabase channelDatabase = mainActivity5.cache;
                    if (channelDatabase == null) {
                        Intrinsics.throwUninitialized("cache");
                        throw null;
                    }
                    Log.i("IPTV", "REFRESH channel list updated: " + channelDatabase.countChannels() + " channels");
                    View view3 = mainActivity5.startScreen;
                    if (view3 == null) {
                        Intrinsics.throwUninitialized("startScreen");
                        throw null;
                    }
                    // The start screen is rebuilt and focused only while it is visible and not
                    // marked busy.
                    if (view3.getVisibility() == View.VISIBLE && !mainActivity5.startScreenBusy) {
                        mainActivity5.rebuildStartScreen();
                        mainActivity5.focusStartScreen();
                    }
                    if (mainActivity5.isChannelListShown()) {
                        mainActivity5.reloadChannelList();
                    }
                    // Clears the cached channel snapshot after the database update.
                    mainActivity5.channelSnapshot = null;
                    Channel channel = mainActivity5.currentChannel;
                    // With a channel current, only its category's list is rebuilt, leaving out
                    // separator rows; playback is not restarted on this path.
                    if (channel != null) {
                        ChannelDatabase channelDatabase2 = mainActivity5.cache;
                        if (channelDatabase2 == null) {
                            Intrinsics.throwUninitialized("cache");
                            throw null;
                        }
                        String str3 = channel.categoryId;
                        StateStore stateStore8 = mainActivity5.state;
                        if (stateStore8 == null) {
                            Intrinsics.throwUninitialized("state");
                            throw null;
                        }
                        List channels = channelDatabase2.getChannelsByCategory(stateStore8.getSortMode(), str3);
                        ArrayList arrayList = new ArrayList();
                        ListIterator listIterator = channels.listIterator(0);
                        while (true) {
                            Iterator cursor = (Iterator) listIterator;
                            if (!cursor.hasNext()) {
                                break;
                            }
                            Object item = cursor.next();
                            if (!((Channel) item).isSeparator) {
                                arrayList.add(item);
                            }
                        }
                        mainActivity5.categoryChannels = arrayList;
                    } else {
                        ChannelDatabase channelDatabase3 = mainActivity5.cache;
                        if (channelDatabase3 == null) {
                            Intrinsics.throwUninitialized("cache");
                            throw null;
                        }
                        StateStore stateStore9 = mainActivity5.state;
                        if (stateStore9 == null) {
                            Intrinsics.throwUninitialized("state");
                            throw null;
                        }
                        // With no current channel, it looks up the id saved under the profile's
                        // last_stream_id key (default -1). If that finds nothing, it takes the
                        // first non-separator channel by sort order, and it plays whichever
                        // channel it finds.
                        channel = channelDatabase3.findChannelById(stateStore9.prefs.getLong(stateStore9.profileKey("last_stream_id"), -1));
                        if (channel == null) {
                            ChannelDatabase channelDatabase4 = mainActivity5.cache;
                            if (channelDatabase4 == null) {
                                Intrinsics.throwUninitialized("cache");
                                throw null;
                            }
                            channel = (Channel) ListUtils.firstOrNull(channelDatabase4.queryChannels("WHERE is_separator = 0 ORDER BY sort LIMIT 1", null));
                        }
                        if (channel != null) {
                            mainActivity5.playChannel(channel);
                        }
                    }
                    // Schedules the next refresh in 21,600,000 ms, which is 6 hours, and only
                    // after the database-driven updates above.
                    mainActivity5.handler.postDelayed(mainActivity5.refreshTask, 21600000);
                    mainActivity5.updateGuide();
                    mainActivity5.updateInfoBar();
                    return;
                }
                return;
            case 7:
                int i7 = this.index;
                VodBrowser vodBrowser = (VodBrowser) this.target;
                List arrayList2 = (ArrayList) this.payload;
                if (i7 == vodBrowser.loadGeneration) {
                    // Lists of 3000 or more items get the list_limited note appended after three
                    // spaces. Example: 3000 titles show the count text followed by the limit
                    // message.
                    String t = arrayList2.size() >= 3000
                            ? "   ".concat(vodBrowser.getStringRes(new Object[]{Integer.valueOf(3000)}, R.string.list_limited)) : "";
                    // An empty list shows nothing_here instead of a count.
                    String stringRes = arrayList2.isEmpty() ? vodBrowser.getStringRes(new Object[0], R.string.nothing_here)
                            : vodBrowser.getStringRes(new Object[]{Integer.valueOf(arrayList2.size())}, R.string.count_titles).concat(t);
                    vodBrowser.setGridItems(arrayList2, stringRes);
                    return;
                }
                return;
            default:
                VodBrowser vodBrowser2 = (VodBrowser) this.target;
                RecyclerView recyclerView2 = (RecyclerView) this.payload;
                int i8 = this.index;
                // The default kind restores focus only while the details view is hidden. The item
                // at index gets focus, or the RecyclerView when that item has no holder.
                if (vodBrowser2.detailsView.getVisibility() != View.VISIBLE) {
                    RecyclerView.ViewHolder holder2 = recyclerView2.findViewHolderForAdapterPosition(i8);
                    View itemView2;
                    if (holder2 == null || (itemView2 = holder2.itemView) == null) {
                        recyclerView2.requestFocus();
                    } else {
                        itemView2.requestFocus();
                    }
                    return;
                }
                return;
        }
    }
}
