/*
 * Background job whose branch is picked by kind. Each branch works against an owner, either the
 * main activity or a VOD browser, and hands its result back by posting a task to that owner's
 * handler. The EPG and refresh-failure branches tag work with a request id and compare it to the
 * activity's current id, so work from a superseded request is dropped. The VOD branch reads its
 * repository and forwards the result with its request id.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

// Runnable for three jobs, chosen by kind: 0 loads the EPG, 1 handles a failed playlist refresh,
// 2 loads the VOD categories and the item count
public final class MainTask implements Runnable {
    /**
     * Selects the branch in run: 0, 1, or any other value for the VOD branch.
     */
    public final int kind;
    public final Object owner;
    /**
     * data and extra are typed per kind. EPG uses the set of wanted guide ids and the ApiClient. A
     * refresh failure uses the message and the exception. VOD uses the category action string and
     * the category id.
     */
    public final Serializable data;
    public final Object extra;
    public final int requestId;

    /**
     * VOD constructor, always kind 2. The string parameter named kind is stored as data and later
     * passed to loadCategories.
     */
    public MainTask(VodBrowser owner, String kind, String categoryId, int requestId) {
        this.kind = 2;
        this.owner = owner;
        this.data = kind;
        this.extra = categoryId;
        this.requestId = requestId;
    }

    /**
     * Activity constructor. The caller picks kind 0 or 1 and must supply data and extra of the
     * types run casts them to, or run throws ClassCastException.
     */
    public MainTask(int requestId, MainActivity owner, Serializable msg, Object extra, int kind) {
        this.kind = kind;
        this.requestId = requestId;
        this.owner = owner;
        this.data = msg;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.owner;
                final int requestId = this.requestId;
                MapKeySet wantedIds = (MapKeySet) this.data;
                final ApiClient api = (ApiClient) this.extra;
                // A newer EPG request has started, so no loading happens. Code 9 is posted back to
                // the activity instead.
                boolean current = requestId == mainActivity.epgRequestId;
                if (!current) {
                    mainActivity.handler.post(new MainActivityTask(requestId, mainActivity, 9));
                    break;
                } else {
                    long startedAt = SystemClock.elapsedRealtime();
                    // Prefers a synced clock: the last synced time plus the real time elapsed
                    // since the sync. Example: a synced time of 1,000,000 with the sync 5,000 ms
                    // ago gives now = 1,005,000. With no sync, the device wall clock is used.
                    long now = TypefaceLoader.lastUpdateMillis;
                    if (now > 0) {
                        long j = TypefaceLoader.lastSyncMillis;
                        now += SystemClock.elapsedRealtime() - j;
                    } else {
                        now = System.currentTimeMillis();
                    }
                    // Keep window runs from 3 hours before now (10,800,000 ms) to 7 days after it
                    // (604,800,000 ms).
                    final long keepFrom = now - 10800000;
                    final long keepUntil = now + 604800000;
                    // Fifteen slots, one per day 0 to 14 from now, per the depth log line below.
                    final int[] depth = new int[15];
                    final MutableInt programmesRead = new MutableInt();
                    final StatusHolder bodyLength = new StatusHolder();
                    final HashSet idsWithEpg = new HashSet<>();
                    try {
                        if (false) {
                            throw (PlaylistChangedException) null;
                        }
                        EpgDatabaseHelper epg = mainActivity.epg;
                        if (epg == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("epg");
                            throw null;
                        }
                        // The counters, depth array and id set handed to the fetcher are read back
                        // for the log lines that follow. The return value is logged as the number
                        // of programmes kept.
                        int kept = epg.replaceProgrammes(
                                new EpgFetcher(bodyLength, api, requestId, mainActivity, programmesRead, now,
                                        depth, keepFrom, keepUntil, wantedIds, idsWithEpg));
                        Log.i("IPTV", "EPG depth (programmes starting in day 0..14 from now): ".concat(kotlin.collections.ArraysKt.joinToString(depth, ",", "", "", -1, "...", null)));
                        Log.i("IPTV", "EPG ok: " + (bodyLength.value / 1024) + " KB, " + programmesRead.value + " programmes read, " + kept + " kept for " + idsWithEpg.size() + " of " + wantedIds.size() + " guide ids, " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
                        // On success, the activity is given the same now value that set the keep
                        // window.
                        mainActivity.handler.post(new EpgRefreshTask(requestId, mainActivity, now));
                    } catch (PlaylistChangedException ignored) {
                        // Playlist change during the load posts code 1 rather than the failure
                        // code 2.
                        Log.i("IPTV", "EPG dropped: the playlist changed while it loaded");
                        mainActivity.handler.post(new MainActivityTask(requestId, mainActivity, 1));
                    } catch (Exception previous) {
                        // Any other failure logs the elapsed time, the KB read by the API client
                        // and the programmes read. It falls back to the exception class name when
                        // there is no message.
                        long ms = SystemClock.elapsedRealtime() - startedAt;
                        StringBuilder sb = new StringBuilder("EPG failed after ");
                        sb.append(ms);
                        sb.append(" ms (");
                        sb.append(api.bytesRead / 1024);
                        sb.append(" KB received, ");
                        sb.append(programmesRead.value);
                        sb.append(" programmes read): ");
                        String msg = previous.getMessage();
                        sb.append(msg == null ? previous.getClass().getSimpleName() : msg);
                        Log.w("IPTV", sb.toString());
                        mainActivity.handler.post(new MainActivityTask(requestId, mainActivity, 2));
                    }
                }
                break;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.owner;
                final int requestId2 = this.requestId;
                final String message = (String) this.data;
                final Exception exc = (Exception) this.extra;
                // A newer refresh is in flight, so this failure is stale and changes nothing.
                if (requestId2 != mainActivity2.refreshRequestId) {
                    return;
                }
                mainActivity2.refreshing = false;
                StateStore state = mainActivity2.state;
                if (state == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("state");
                    throw null;
                }
                // The failure text is saved under last_refresh_error in the preferences.
                state.prefs.edit().putString("last_refresh_error", message).apply();
                // True when isNetworkError classes the exception as a network error. It also sets
                // the offline state.
                boolean wasEmpty = MainActivity.isNetworkError(exc);
                mainActivity2.updateOfflineState(wasEmpty);
                // A network error shows the offline screen only when nothing is loaded yet or
                // after five or more failures. Example: with data loaded and failureCount 2, no
                // branch shows anything, and only the retry below is scheduled.
                if (wasEmpty && (mainActivity2.loadedData == null || mainActivity2.failureCount >= 5)) {
                    View startScreen = mainActivity2.startScreen;
                    if (startScreen == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                        throw null;
                    }
                    // The startScreenLeaving check avoids closing a screen that
                    // is already closing.
                    if (startScreen.getVisibility() == View.VISIBLE && !mainActivity2.startScreenLeaving) {
                        mainActivity2.closeStartScreen(false);
                    }
                    mainActivity2.showOfflineScreen();
                } else if (mainActivity2.loadedData == null) {
                    // A non-network failure with nothing loaded shows the failure message, naming
                    // the playlist and the current retry delay. The message is kept above the
                    // other views.
                    mainActivity2.showMessage(mainActivity2.formatString(new Object[0], R.string.load_failed_title), mainActivity2.formatString(new Object[]{mainActivity2.playlistName(), Integer.valueOf(mainActivity2.retryDelaySeconds)}, R.string.load_failed_body));
                    View messagePanel = mainActivity2.messagePanel;
                    if (messagePanel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("messagePanel");
                        throw null;
                    }
                    messagePanel.bringToFront();
                    View startScreen2 = mainActivity2.startScreen;
                    if (startScreen2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                        throw null;
                    }
                    if (startScreen2.getVisibility() == View.VISIBLE && !mainActivity2.startScreenLeaving) {
                        mainActivity2.closeStartScreen(false);
                    }
                    CredentialStore store = mainActivity2.store;
                    if (store == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    Playlist active = store.getActiveServer();
                    String aid = active != null ? active.playlistId : null;
                    CredentialStore store2 = mainActivity2.store;
                    if (store2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("store");
                        throw null;
                    }
                    // With more than one saved playlist, a toast names the failing one. It shows
                    // once per playlist id, and only while the start screen is visible and not
                    // leaving and the settings panel is hidden.
                    if (store2.loadServers().size() > 1 && !Intrinsics.areEqual(aid, mainActivity2.lastFailedPlaylistId)) {
                        View startScreen3 = mainActivity2.startScreen;
                        if (startScreen3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("startScreen");
                            throw null;
                        }
                        if (startScreen3.getVisibility() == View.VISIBLE && !mainActivity2.startScreenLeaving) {
                            View settingsPanel = mainActivity2.settingsPanel;
                            if (settingsPanel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("settingsPanel");
                                throw null;
                            }
                            if (settingsPanel.getVisibility() != View.VISIBLE) {
                                mainActivity2.lastFailedPlaylistId = aid;
                                mainActivity2.showToast(mainActivity2.formatString(new Object[]{mainActivity2.playlistName()}, R.string.pl_cant_load));
                            }
                        }
                    }
                } else if (!wasEmpty) {
                    // A non-network failure with data already loaded only sets a status line.
                    mainActivity2.showStatus(mainActivity2.formatString(new Object[0], R.string.status_provider_unreachable));
                }
                // Retries after the current delay, then doubles the delay up to 1800 s. Example:
                // 60 s schedules the retry in 60,000 ms and sets the next delay to 120 s, while
                // 1000 s becomes 1800.
                mainActivity2.handler.postDelayed(mainActivity2.refreshRunnable, mainActivity2.retryDelaySeconds * 1000L);
                mainActivity2.retryDelaySeconds = Math.min(mainActivity2.retryDelaySeconds * 2, 1800);
                break;
            default:
                final VodBrowser vodBrowser = (VodBrowser) this.owner;
                String action = (String) this.data;
                String categoryId = (String) this.extra;
                final int requestId3 = this.requestId;
                // Loads the categories for the action string. It counts show rows when browsing
                // series and movie rows otherwise. Both results go to the browser's handler with
                // the category id and request id.
                final List categories = vodBrowser.repository.loadCategories(action);
                final int total = vodBrowser.isSeries ? vodBrowser.repository.countRows("show") : vodBrowser.repository.countRows("movie");
                vodBrowser.handler.post(new SeriesListUpdater(vodBrowser, total, categories, categoryId, requestId3));
                break;
        }
    }
}
