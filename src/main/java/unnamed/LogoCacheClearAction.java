/*
 * Deferred action that empties the activity's logo memory and disk caches, logs the size it was
 * given and asks the activity to reload its logos. Both switch branches do the same work, so kind
 * has no effect on the outcome.
 */
package unnamed;

import android.util.Log;

import com.prisalia.iptv.MainActivity;

import java.util.Arrays;

public final class LogoCacheClearAction implements Thunk {
    public final int kind;
    public final MainActivity activity;
    /**
     * Read only by the log line; it has no effect on what gets cleared.
     */
    public final double sizeMb;

    public LogoCacheClearAction(MainActivity mainActivity, double d, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.sizeMb = d;
    }

    @Override // unnamed.Thunk
    public final Object invoke() {
        int i = this.kind;
        MainActivity mainActivity = this.activity;
        double d = this.sizeMb;
        switch (i) {
            case 0:
                mainActivity.getLogoMemoryCache().clear();
                mainActivity.getLogoDiskCache().clear();
                // %.1f rounds to one decimal place, so 12.34 is logged as 12.3.
                Log.i("IPTV", String.format("SETTINGS logos cleared (%.1f MB)", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)));
                mainActivity.refreshLogos(true);
                return VoidResult.UNIT;
            default:
                mainActivity.getLogoMemoryCache().clear();
                mainActivity.getLogoDiskCache().clear();
                Log.i("IPTV", String.format("SETTINGS logos cleared (%.1f MB)", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)));
                mainActivity.refreshLogos(true);
                return VoidResult.UNIT;
        }
    }
}
