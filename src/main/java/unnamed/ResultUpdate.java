package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.ArrayList;

/**
 * Main-thread results of two TaskRunner2 checks, told apart by constructor: the add-playlist form
 * (kind 0, TaskRunner2 kind 4) and the account check of a line (kind 1, TaskRunner2 kind 8).
 */
public final class ResultUpdate implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final boolean flag;
    public final String playlistId;
    public final TextView statusView;
    public final String name;
    public final Credentials credentials;
    public final ActivityAction action;

    /** Add-playlist result: succeeded is the provider login check; playlistId is the panel's id, or null. */
    public ResultUpdate(MainActivity activity, boolean succeeded, String playlistId, TextView statusView, String name, Credentials credentials) {
        this.kind = 0;
        this.activity = activity;
        this.flag = succeeded;
        this.playlistId = playlistId;
        this.statusView = statusView;
        this.name = name;
        this.credentials = credentials;
        this.action = null;
    }

    /** Account check of a line: invalid when the provider says it is expired or not active. */
    public ResultUpdate(MainActivity activity, Credentials credentials, boolean invalid, ActivityAction action) {
        this.kind = 1;
        this.activity = activity;
        this.flag = invalid;
        this.playlistId = null;
        this.statusView = null;
        this.name = null;
        this.credentials = credentials;
        this.action = action;
    }

    @Override
    public final void run() {
        if (this.activity.isDestroyed()) {
            return;
        }
        if (this.kind == 0) {
            playlistAdded();
        } else {
            lineChecked();
        }
    }

    private void playlistAdded() {
        MainActivity activity = this.activity;
        if (!this.flag) {
            Log.w("IPTV", "PLAYLIST add '" + this.name + "': the provider did not accept the login");
            MainActivity.showStatus(this.statusView, activity.formatString(new Object[]{this.name}, R.string.pl_cant_load), true);
            return;
        }
        // The login works, so the playlist is kept on this TV whether or not the panel took it;
        // without a panel id it gets a local one.
        String id = this.playlistId != null ? this.playlistId : "local-" + System.currentTimeMillis();
        Playlist playlist = new Playlist(id, this.name, this.credentials);
        CredentialStore store = activity.store;
        boolean hadActive = store.getActiveServer() != null;
        ArrayList servers = new ArrayList();
        for (Object server : store.loadServers()) {
            // A later check-in may already have brought the same panel id.
            if (!((Playlist) server).playlistId.equals(id)) {
                servers.add(server);
            }
        }
        servers.add(playlist);
        store.saveServers(servers);
        Log.i("IPTV", "PLAYLIST added '" + this.name + "' as " + id + (this.playlistId == null ? " (panel did not answer)" : ""));
        activity.dismissForm();
        // As for a playlist the panel pushes (TaskRunner kind 8): the first one plays at once,
        // otherwise the user chooses.
        if (!hadActive || store.isCombinedMode()) {
            activity.switchToPlaylist(playlist);
            return;
        }
        MenuItem[] menuItems = new MenuItem[2];
        menuItems[0] = new MenuItem("▶  ".concat(activity.formatString(new Object[0], R.string.pl_watch_now)), new PlaylistMenuAction(activity, playlist, 1));
        menuItems[1] = new MenuItem(activity.formatString(new Object[]{activity.playlistName()}, R.string.pl_keep_watching), new ConstantSupplier(10));
        MainActivity.showOptionsDialog(activity, "⚓", activity.formatString(new Object[0], R.string.playlists_title), activity.playlistTitle(playlist),
                activity.formatString(new Object[]{activity.playlistTitle(playlist)}, R.string.pl_added_q), Lists.listOf(menuItems), 64);
    }

    private void lineChecked() {
        MainActivity activity = this.activity;
        // An answer for a line that is no longer the active one is dropped.
        if (!this.credentials.equals(activity.credentials)) {
            return;
        }
        StateStore state = activity.state;
        if (this.flag) {
            // line_refused keeps when the refusal began; the panel check-in reports it.
            if (state.getLineRefused() == 0L) {
                long synced = TypefaceLoader.lastUpdateMillis;
                long now = synced > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + synced : System.currentTimeMillis();
                state.prefs.edit().putLong("line_refused", now).apply();
            }
            Log.w("IPTV", "LINE " + this.credentials.username + " not valid (status '" + state.getLineStatus() + "')");
        } else {
            state.prefs.edit().remove("line_refused").apply();
        }
        activity.updateLineStatus(false);
        // The follow-up (opening the channel) only makes sense on a valid line.
        if (!this.flag) {
            this.action.invoke();
        }
    }
}
