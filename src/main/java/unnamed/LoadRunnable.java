package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.prisalia.iptv.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background loads, picked by kind. 6 loads a guide logo into the ImageCache and then runs the
 * callback (a Thunk) on the main thread; 7 is the speed test on a channel's live stream; 8 applies
 * a line's account info to the activity (main thread); 16 and 17 load a movie's details and a
 * series' episodes for the VOD details pane.
 */
public final class LoadRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public LoadRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                loadLogo((ImageCache) this.first, (String) this.second, (Thunk) this.third);
                return;
            case 7:
                speedTest((Credentials) this.first, (Channel) this.second, (MainActivity) this.third);
                return;
            case 16:
                loadMovieInfo((VodBrowser) this.first, (Movie) this.second, (VodItem) this.third);
                return;
            case 17:
                loadEpisodes((VodBrowser) this.first, (Show) this.second, (VodItem) this.third);
                return;
            default:
                applyAccountInfo((MainActivity) this.first, (Credentials) this.second, (AccountInfo) this.third);
                return;
        }
    }

    private static void loadLogo(ImageCache cache, String url, Thunk callback) {
        Bitmap bitmap = null;
        try {
            // The disk copy first, then the network, as ImageCache.load does.
            bitmap = cache.loadFromDisk(url);
            if (bitmap == null) {
                bitmap = cache.download(url);
            }
        } catch (Exception e) {
            Log.w("IPTV", "LOGO " + url + ": " + e.getMessage());
        }
        cache.pending.remove(url);
        if (bitmap == null) {
            // Not asked again in this session.
            cache.failed.add(url);
            return;
        }
        cache.mem.put(url, bitmap);
        cache.mainHandler.post(callback::invoke);
    }

    // The test reads the live stream for this long after the first byte.
    private static final long TEST_MS = 8000L;

    private static void speedTest(Credentials credentials, Channel channel, MainActivity activity) {
        StatusHolder bytesRead = new StatusHolder();
        StatusHolder firstByteMs = new StatusHolder();
        RegexFilter error = new RegexFilter();
        double mbps = 0.0;
        String url = new ApiClient(credentials).buildStreamUrl(channel.streamId, "ts");
        HttpURLConnection connection = null;
        try {
            long started = SystemClock.elapsedRealtime();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) IPTVPlayer/0.1");
            int code = connection.getResponseCode();
            if (code != 200) {
                error.value = "HTTP " + code;
            } else {
                byte[] buffer = new byte[65536];
                try (InputStream in = connection.getInputStream()) {
                    int n = in.read(buffer);
                    long firstByteAt = SystemClock.elapsedRealtime();
                    firstByteMs.value = firstByteAt - started;
                    long total = 0L;
                    while (n >= 0) {
                        total += n;
                        if (SystemClock.elapsedRealtime() - firstByteAt >= TEST_MS) {
                            break;
                        }
                        n = in.read(buffer);
                    }
                    bytesRead.value = total;
                    // Throughput from the first byte on, so the start-up delay does not lower it.
                    long ms = Math.max(1L, SystemClock.elapsedRealtime() - firstByteAt);
                    mbps = total * 8.0 / 1000.0 / ms;
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            error.value = message != null ? message : e.getClass().getSimpleName();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        activity.handler.post(new SpeedTestTask(activity, bytesRead, error, mbps, firstByteMs, channel));
    }

    // 16: a movie's details (get_vod_info) for the VOD details pane, shown by TaskRunner2 kind 9.
    // A failure is handed over as a Failure, which shows the details_failed text.
    private static void loadMovieInfo(VodBrowser browser, Movie movie, VodItem item) {
        Object result;
        try {
            result = new ApiClient(browser.activity.credentials).getVodInfo(movie.streamId);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        browser.handler.post(new TaskRunner2(browser, item, result, movie, 9));
    }

    // 17: a series' episodes (get_series_info) for the details pane, built by TaskRunner2's
    // default kind.
    private static void loadEpisodes(VodBrowser browser, Show show, VodItem item) {
        Object result;
        try {
            result = new ApiClient(browser.activity.credentials).getSeriesEpisodes(show.seriesId);
        } catch (Throwable e) {
            result = new Failure(e);
        }
        browser.handler.post(new TaskRunner2(browser, item, result, show, 10));
    }

    private static void applyAccountInfo(MainActivity activity, Credentials credentials, AccountInfo info) {
        // The answer for a line that is no longer playing is not stored.
        if (activity.isDestroyed() || !credentials.equals(activity.credentials)) {
            return;
        }
        StateStore state = activity.state;
        // The same keys a channel-list refresh stores (ActionTask kind 6).
        state.prefs.edit()
                .putInt("max_connections", info.maxConnections)
                .putLong("line_expires", info.expiresEpochSec)
                .putString("line_status", info.status)
                .putString("allowed_formats", String.join(",", info.allowedFormats))
                .apply();
        if (!info.timezone.trim().isEmpty()) {
            state.prefs.edit().putString("server_tz", info.timezone).apply();
        }
        Log.i("IPTV", "LINE " + credentials.username + ": status '" + info.status + "', expires " + info.expiresEpochSec
                + ", " + info.maxConnections + " connection(s)");
        activity.updateLineStatus(false);
    }
}
