package unnamed;

import com.prisalia.iptv.MainActivity;

/**
 * Running it has no effect other than reading one static field.
 */
public final class PlaceholderRunnable implements Runnable {
    @Override
    public final void run() {
        // only touches MainActivity's static state
    }
}
