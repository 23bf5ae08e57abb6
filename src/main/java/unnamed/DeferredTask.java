package unnamed;

import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;

import com.prisalia.iptv.R;
import com.prisalia.iptv.RecordService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kind selects the call made on target with argument; both are cast to the types that kind
 * expects, so a mismatch throws ClassCastException.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((PreloadMediaSource) this.target).c((Timeline) this.argument);
                return;
            case 1: {
                RecordService service = (RecordService) this.target;
                RecordingSchedule job = (RecordingSchedule) this.argument;
                RecordService instance = RecordService.instance;
                // With no current source nothing is recorded and the task ends.
                Credentials source = new CredentialStore(service).getActiveCredentials();
                if (source != null) {
                    String url = new ApiClient(source).buildStreamUrl(job.channelId, "ts");
                    RecordSession session = RecordSession.cache.getInstance(service);
                    // One 64 KiB buffer is reused for every read and every reconnect.
                    byte[] buffer = new byte[65536];
                    // Reconnects until the service stops, the job's end time passes, or the
                    // session switches to another job.
                    while (service.downloading) {
                        // Current time, corrected by the server clock when one has been synced.
                        long syncedTime = TypefaceLoader.lastUpdateMillis;
                        // Synced time is base time plus elapsed time since the sync. For example,
                        // base 1,000,000 ms synced at elapsed 5,000, now at elapsed 8,000, gives
                        // 1,003,000.
                        if ((syncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
                                : System.currentTimeMillis()) >= job.endMillis) {
                            return;
                        }
                        Integer currentId = session.serviceId;
                        int jobId = job.id;
                        // A null or different current id means this job was replaced or cleared,
                        // so recording stops.
                        if (currentId == null || currentId.intValue() != jobId) {
                            return;
                        }
                        HttpURLConnection connection = null;
                        try {
                            connection = (HttpURLConnection) new URL(url).openConnection();
                            // Allows 10 s to connect and 15 s per read; a stalled stream throws
                            // and is retried after 3 s.
                            connection.setConnectTimeout(10000);
                            connection.setReadTimeout(15000);
                            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android) IPTVPlayer/0.1");
                            InputStream inputStream = connection.getInputStream();
                            try {
                                DataSpec spec = new DataSpec(Uri.parse(url));
                                // The sink is opened on every connection and closed in the finally
                                // block below.
                                session.delegate.open(spec);
                                // The keyframe wait and its byte count are reset under the session
                                // lock for each new connection, so the part resumes at a keyframe
                                // with fresh tables.
                                synchronized (session) {
                                    session.awaitingStart = true;
                                    session.probeBytes = 0L;
                                }
                                while (service.downloading) {
                                    long readSyncedTime = TypefaceLoader.lastUpdateMillis;
                                    if ((readSyncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + readSyncedTime
                                            : System.currentTimeMillis()) >= job.endMillis) {
                                        break;
                                    }
                                    // A negative count means end of stream; the loop breaks and
                                    // the outer loop reconnects after 1 s.
                                    int read = inputStream.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    session.delegate.write(buffer, 0, read);
                                }
                            } catch (Throwable t) {
                                // Closes the stream with t as the primary failure, then rethrows
                                // to the outer handler.
                                Intrinsics.closeFinally(inputStream, t);
                                throw t;
                            }
                            Intrinsics.closeFinally(inputStream, null);
                            if (service.downloading) {
                                SystemClock.sleep(1000L);
                            }
                        } catch (Exception e) {
                            // A failure after the service stopped ends the task without logging or
                            // a mark.
                            if (!service.downloading) {
                                return;
                            }
                            Log.w("IPTV", "RECSVC #" + job.id + ": stream dropped ("
                                    + e.getClass().getSimpleName() + "), reconnecting in 3 s");
                            String markKey = session.fileBase;
                            DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(service);
                            long markSyncedTime = TypefaceLoader.lastUpdateMillis;
                            long now = markSyncedTime > 0L ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + markSyncedTime
                                    : System.currentTimeMillis();
                            String mark = service.getString(R.string.rec_mark_stopped, timeFormat.format(new Date(now)));
                            // An empty key records no mark, and an existing mark is kept, so only
                            // the first drop time is stored.
                            if (markKey.length() != 0) {
                                SharedPreferences preferences = service.getSharedPreferences("rec_marks", 0);
                                if (!preferences.contains(markKey)) {
                                    preferences.edit().putString(markKey, mark).apply();
                                }
                            }
                            // Matches the 3 s in the log message.
                            SystemClock.sleep(3000L);
                        } finally {
                            // Runs on every path, including the early return in the catch block.
                            // A part that fails to close must not end the reconnect loop.
                            try { session.close(); } catch (java.io.IOException ignored) { }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                }
                return;
            }
            case 2:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((SimpleBasePlayer) this.target).i((com.google.common.util.concurrent.ListenableFuture) this.argument);
                return;
            case 3:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((SphericalGLSurfaceView) this.target).b((SurfaceTexture) this.argument);
                return;
            case 4:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // Util._lambda$transformFutureAsync$1((com.google.common.util.concurrent.SettableFuture) this.target, (com.google.common.util.concurrent.ListenableFuture) this.argument);
                return;
            case 5:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((VideoRendererEventListener.EventDispatcher) this.target).b((String) this.argument);
                return;
            case 6:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((VideoRendererEventListener.EventDispatcher) this.target).k((VideoSize) this.argument);
                return;
            case 7:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((VideoRendererEventListener.EventDispatcher) this.target).i((Exception) this.argument);
                return;
            case 8:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((VideoRendererEventListener.EventDispatcher) this.target).j((CodecParameters) this.argument);
                return;
            case 9:
                ((VodBrowser) this.target).showDetails((VodItem) this.argument);
                return;
            case 10:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((WakeLockManager) this.target).b((AtomicBoolean) this.argument);
                return;
            default:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((WifiLockManager) this.target).b((AtomicBoolean) this.argument);
                return;
        }
    }
}
