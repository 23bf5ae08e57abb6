package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

/**
 * Click listeners picked by kind: 3 (MainActivity, LatestVersion) the update card's "now" button;
 * 4 (TileViewHolder, CardAdapter) a start-screen tile; 6 (PosterViewHolder, VodBrowser) a poster
 * of the VOD grid.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public ClickHandler(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 3: {
                MainActivity activity = (MainActivity) this.first;
                LatestVersion update = (LatestVersion) this.second;
                // From API 26 the user must allow this app to install packages. The update is kept
                // pending and installed when the activity resumes with the permission granted.
                if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
                    activity.installUpdate(update);
                    return;
                }
                activity.pendingUpdate = update;
                try {
                    activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + activity.getPackageName())));
                } catch (ActivityNotFoundException e) {
                    Log.w("IPTV", "UPDATE no screen to allow installs: " + e.getMessage());
                    activity.pendingUpdate = null;
                    activity.showMessage((String) null, activity.formatString(new Object[0], R.string.update_not_allowed));
                }
                return;
            }
            case 4: {
                TileViewHolder holder = (TileViewHolder) this.first;
                CardAdapter adapter = (CardAdapter) this.second;
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION && pos < adapter.items.size()) {
                    ((HomeTile) adapter.items.get(pos)).onClick.invoke();
                }
                return;
            }
            default: {
                PosterViewHolder holder = (PosterViewHolder) this.first;
                VodBrowser browser = (VodBrowser) this.second;
                int pos = holder.getBindingAdapterPosition();
                VodItem item = pos == RecyclerView.NO_POSITION ? null : (VodItem) ListUtils.getOrNull(pos, browser.gridItems);
                if (item != null) {
                    // Back from the details returns focus to this poster.
                    browser.savedPosition = pos;
                    browser.showDetails(item);
                }
                return;
            }
        }
    }
}
