package unnamed;

import android.util.Log;

import com.prisalia.iptv.MainActivity;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * A menu action that runs later, picked by kind:
 * 1 (MainActivity, Playlist, label) deletes the playlist: the device panel is asked first on a
 * background thread, then TaskRunner2 kind 5 applies the answer on the main thread;
 * 4 (VodBrowser, Movie, Progress) resumes the movie at the saved position.
 */
public final class DeferredAction implements Action, Runnable {
    public final Object owner;
    public final Object first;
    public final Object second;
    public final int kind;

    public DeferredAction(Object owner, Object first, Object second, int kind) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                // The panel request must not run on the main thread; run() does it.
                ((MainActivity) this.owner).executor.execute(this);
                return VoidResult.UNIT;
            }
            default: {
                VodBrowser browser = (VodBrowser) this.owner;
                browser.host.playMovie((Movie) this.first, browser.navigationStack, ((Progress) this.second).positionMs);
                return VoidResult.UNIT;
            }
        }
    }

    /**
     * Kind 1 on the executor: POST {panel}/api/v1/device/playlist/delete with the device identity
     * and the playlist id. 200 is OK, 404 GONE (the panel does not know it, so it is removed here
     * only), 403 PROTECTED; other answers try the next panel, and FAILED when none answered.
     */
    @Override
    public final void run() {
        MainActivity activity = (MainActivity) this.owner;
        Playlist playlist = (Playlist) this.first;
        String label = (String) this.second;
        ItemStatus status = ItemStatus.FAILED;
        try {
            String body = new JSONObject().put("deviceId", activity.state.getDeviceId())
                    .put("secret", activity.state.getDeviceSecret())
                    .put("playlistId", playlist.playlistId).toString();
            for (Object baseUrl : activity.panel.getBaseUrls()) {
                String url = (String) baseUrl;
                try {
                    HttpURLConnection connection = MatchResult.postJson(url + "/api/v1/device/playlist/delete", body);
                    try {
                        int code = connection.getResponseCode();
                        if (code == 200) {
                            status = ItemStatus.OK;
                            break;
                        }
                        if (code == 404) {
                            status = ItemStatus.GONE;
                            break;
                        }
                        if (code == 403) {
                            status = ItemStatus.PROTECTED;
                            break;
                        }
                        Log.w("IPTV", "PANEL playlist delete on " + url + ": HTTP " + code);
                    } finally {
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    Log.w("IPTV", "PANEL " + url + " unreachable for playlist delete: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.w("IPTV", "PLAYLIST delete request not built: " + e.getMessage());
        }
        activity.mainHandler.post(new TaskRunner2(activity, label, status, playlist, 5));
    }
}
