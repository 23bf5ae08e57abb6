/*
 * Builds the actions behind the playlist options screens, with the behaviour chosen by kind. Kind
 * 0 opens a playlist's menu. Kinds 1 and 2 both start watching the playlist. Any other kind opens
 * a delete confirmation. Menu entries carry new PlaylistMenuAction instances of kinds 2 and 3, so
 * choosing an entry re-enters this class with a different kind. Deletion itself is handed to a
 * DeferredAction of kind 1, together with the playlist title.
 */
package unnamed;

import android.view.View;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;
import kotlin.collections.CollectionsKt;
import java.util.List;

public final class PlaylistMenuAction implements Action {
    public final int kind;
    public final MainActivity activity;
    public final Playlist playlist;

    public PlaylistMenuAction(MainActivity mainActivity, Playlist playlist, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.playlist = playlist;
    }

    @Override
    public final Object invoke() {
        String str = null;
        final MainActivity mainActivity = this.activity;
        final Playlist playlist = this.playlist;
        switch (this.kind) {
            case 0: {
                String str2 = playlist.playlistId;
                CredentialStore playlistStore = mainActivity.store;
                if (playlistStore == null) {
                    Intrinsics.throwUninitialized("store");
                    throw null;
                }
                Playlist active = playlistStore.getActiveServer();
                // With no active server the comparison is against null and yields false, so the
                // Watch entry is offered.
                boolean equals = str2.equals(active != null ? active.playlistId : null);
                List items = CollectionsKt.createListBuilder();
                // The Watch entry is left out when this playlist is already the active one; Delete
                // and Back are always present.
                if (!equals) {
                    items.add(new MenuItem("▶  ".concat(mainActivity.formatString(new Object[0], R.string.pl_watch)), new PlaylistMenuAction(mainActivity, playlist, 2)));
                }
                items.add(new MenuItem("🗑  ".concat(mainActivity.formatString(new Object[0], R.string.pl_delete_this)), new PlaylistMenuAction(mainActivity, playlist, 3)));
                items.add(new MenuItem(mainActivity.formatString(new Object[0], R.string.back_to_list), new ConstantSupplier(3)));
                // The message line is the "watching this" text only for the active playlist;
                // otherwise it stays null. The final argument is a flag value passed through
                // unchanged.
                MainActivity.showOptionsDialog(mainActivity, "⚓", mainActivity.formatString(new Object[0], R.string.playlists_title), mainActivity.playlistTitle(playlist), equals ? mainActivity.formatString(new Object[0], R.string.pl_watching_this) : str, CollectionsKt.build(items), 96);
                return VoidResult.UNIT;
            }
            // Kinds 1 and 2 do the same thing.
            case 1: {
                mainActivity.watchPlaylist(playlist);
                return VoidResult.UNIT;
            }
            case 2: {
                mainActivity.watchPlaylist(playlist);
                return VoidResult.UNIT;
            }
            // Any kind other than 0–2 lands here, not only 3. The title is computed once so the
            // same label serves both the dialog header and the confirmation text.
            default: {
                final String label = mainActivity.playlistTitle(playlist);
                View view = mainActivity.settingsPanel;
                if (view == null) {
                    Intrinsics.throwUninitialized("settingsPanel");
                    throw null;
                }
                // An open settings panel is hidden before the dialog is shown.
                if (view.getVisibility() == View.VISIBLE) {
                    mainActivity.hideSettingsPanel();
                }
                // The dialog has exactly two entries. Confirm defers the deletion through
                // DeferredAction kind 1, and Cancel uses a fixed ConstantSupplier.
                MainActivity.showOptionsDialog(mainActivity, "🗑", mainActivity.formatString(new Object[0], R.string.pl_delete), label, mainActivity.formatString(new Object[]{label}, R.string.pl_delete_q), Lists.listOf(new MenuItem("🗑  ".concat(mainActivity.formatString(new Object[0], R.string.pl_delete_yes)), new DeferredAction(mainActivity, playlist, label, 1)), new MenuItem("✕  ".concat(mainActivity.formatString(new Object[0], R.string.cancel)), new ConstantSupplier(6))), 64);
                return VoidResult.UNIT;
            }
        }
    }
}
