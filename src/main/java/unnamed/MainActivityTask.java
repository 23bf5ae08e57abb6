/*
 * Runnable that applies a result or a UI step on the main activity, switching on a kind. Most
 * kinds compare the carried index with a request id on the activity. That way only the newest VOD,
 * guide or live request clears its loading flag, and only the current load triggers follow-up work
 * such as a 30-minute refresh. The other kinds select a category, show update download progress or
 * scroll the settings list.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

public final class MainActivityTask implements Runnable {

    public final int kind;
    public final MainActivity activity;
    public final int index;

    /**
     * Both constructors store the same three fields and differ only in argument order.
     */
    public MainActivityTask(MainActivity activity, int index, int type) {
        this.kind = type;
        this.activity = activity;
        this.index = index;
    }

    public MainActivityTask(int index, MainActivity activity, int type) {
        this.kind = type;
        this.index = index;
        this.activity = activity;
    }

    public final void run() {
        switch (this.kind) {
            case 7: {
                int index = this.index;
                MainActivity activity = this.activity;
                // An index from an older request no longer equals vodLoadId, so it cannot clear
                // the flag set for a newer one.
                if (index == activity.vodLoadId) {
                    activity.vodLoading = false;
                }
                break;
            }
            case 3: {
                MainActivity activity = this.activity;
                int index = this.index;
                CategoryAdapter categoryAdapter = activity.categoryAdapter;
                if (categoryAdapter != null) {
                    // Selection is applied only when the adapter exists; otherwise the
                    // uninitialized-field path throws.
                    categoryAdapter.setSelection(index);
                } else {
                    Intrinsics.throwUninitialized("categoryAdapter");
                    throw null;
                }
                break;
            }
            case 1: {
                // Kinds 1 and 2 come from the guide download (MainTask 0): dropped, failed.
                int index = this.index;
                MainActivity activity = this.activity;
                if (index == activity.epgLoadRequestId) {
                    activity.epgLoading = false;
                }
                break;
            }
            case 4: {
                MainActivity activity = this.activity;
                int index = this.index;
                if (!activity.isDestroyed()) {
                    // The index is both the format argument of update_downloading and the progress
                    // value; nothing is shown once the activity is destroyed.
                    Object[] args = new Object[]{index};
                    String s = activity.formatString(args, R.string.update_downloading);
                    activity.showUpdateProgress(index, s);
                }
                break;
            }
            case 5: {
                int index = this.index;
                MainActivity activity = this.activity;
                if (index == activity.vodLoadId) {
                    activity.vodLoading = false;
                }
                break;
            }
            case 2: {
                int index = this.index;
                MainActivity activity = this.activity;
                if (index == activity.epgLoadRequestId) {
                    activity.epgLoading = false;
                }
                if (index == activity.epgRefreshRequestId) {
                    // Only the refresh request re-arms the periodic guide refresh, and 1,800,000
                    // ms is 30 minutes.
                    activity.mainHandler.postDelayed(activity.epgRefreshTask, 1800000);
                }
                break;
            }
            case 8: {
                int index = this.index;
                MainActivity activity = this.activity;
                if (index == activity.vodLoadId) {
                    activity.vodLoading = false;
                }
                // currentLoadId and vodLoadId are checked separately, so clearing the flag and
                // running the follow-up can each happen without the other.
                if (index == activity.currentLoadId) {
                    activity.onVodLoaded();
                    activity.mainHandler.postDelayed(activity.vodRefreshRunnable, 1800000);
                }
                break;
            }
            case 6: {
                int index = this.index;
                MainActivity activity = this.activity;
                if (index == activity.vodLoadId) {
                    activity.vodLoading = false;
                }
                if (index == activity.currentLoadId) {
                    StateStore stateStore = activity.state;
                    if (stateStore == null) {
                        Intrinsics.throwUninitialized("state");
                        throw null;
                    }
                    long now;
                    long m = TypefaceLoader.lastUpdateMillis;
                    // When lastUpdateMillis is positive, the saved time is that value advanced by
                    // the realtime elapsed since lastSyncMillis, for example 1,000,000 + (8,000 −
                    // 5,000) = 1,003,000. Otherwise the device clock is used.
                    now = m > 0 ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + m : System.currentTimeMillis();
                    stateStore.prefs.edit().putLong("last_vod_ms", now).apply();
                    activity.onVodLoaded();
                }
                break;
            }
            case 0: {
                int index = this.index;
                MainActivity activity = this.activity;
                View settingsPanel = activity.settingsPanel;
                if (settingsPanel != null) {
                    // Scrolling happens only when the panel and list are shown,
                    // scrolling is not suppressed and the list lacks focus, so the user's own
                    // navigation is not overridden.
                    if (settingsPanel.getVisibility() == View.VISIBLE && activity.getSettingsList().getVisibility() == View.VISIBLE
                            && !activity.suppressSettingsScroll && !activity.getSettingsList().hasFocus()) {
                        RecyclerView view = activity.getSettingsList();
                        view.getClass();
                        MainActivity.scrollToItem(view, index);
                    }
                    break;
                } else {
                    Intrinsics.throwUninitialized("settingsPanel");
                    throw null;
                }
            }
            default: {
                int index = this.index;
                MainActivity activity = this.activity;
                // Every kind not listed above, negatives included, clears the live loading flag
                // for the matching request.
                if (index == activity.liveLoadId) {
                    activity.liveLoading = false;
                }
                break;
            }
        }
    }
}
