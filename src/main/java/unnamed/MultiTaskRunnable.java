package unnamed;

import android.content.Context;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.MetadataRetrieverInternal;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
// HlsSampleStreamWrapper is not public in media3; case 9 below keeps its call as a comment.
// import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.ui.DefaultTimeBar;
import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisalia.iptv.EpgGridView;
import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.RecordService;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * Runs one of many unrelated jobs chosen by kind; target must be the type that kind casts to, or
 * run() throws ClassCastException.
 */
public final class MultiTaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public MultiTaskRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // AdsMediaSource.a((AdsMediaSource) this.target);
                return;
            case 1:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // AudioCapabilitiesReceiver.a((AudioCapabilitiesReceiver) this.target);
                return;
            case 2:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // AudioTrackAudioOutput._lambda$releaseAudioTrackAsync$0((ListenerSet) this.target);
                return;
            case 3:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector.a((DefaultAnalyticsCollector) this.target);
                return;
            case 4:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAudioSink.a((DefaultAudioSink) this.target);
                return;
            case 5:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((DefaultPreloadManager) this.target).g();
                return;
            case 6:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((DefaultTimeBar) this.target).a();
                return;
            case 7:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultTrackSelector.a((DefaultTrackSelector) this.target);
                return;
            case 8:
                EpgGridView epgGridView = (EpgGridView) this.target;
                int i = EpgGridView.DEFAULT_FLAGS;
                epgGridView.invalidate();
                return;
            case 9:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((HlsSampleStreamWrapper.Callback) this.target).onPrepared();
                return;
            case 10:
                ((MainActionRunner) this.target).invoke();
                return;
            case 11: {
                RecyclerView recyclerView = (RecyclerView) this.target;
                View view = recyclerView;
                // Focus the first item if present, otherwise the list itself
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder != null) {
                    View itemView = holder.itemView;
                    if (itemView != null) {
                        view = itemView;
                    }
                }
                // With no holder at position 0 (empty or not yet laid out), the RecyclerView
                // itself takes focus.
                view.requestFocus();
                return;
            }
            case 12:
                Thunk thunk = (Thunk) this.target;
                thunk.invoke();
                return;
            case 13:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((MetadataRetrieverInternal) this.target).a();
                return;
            case 14:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((PlaybackVideoGraphWrapper) this.target).a();
                return;
            case 15:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // PlayerControlView.b((PlayerControlView) this.target);
                return;
            case 16:
                ((PlayerView) this.target).invalidate();
                return;
            case 17:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((PreCacheHelper) this.target).c();
                return;
            case 18:
                RecordService recordService = (RecordService) this.target;
                RecordService current = RecordService.instance;
                recordService.stopRecording("finished");
                return;
            case 19:
                Context context = (Context) this.target;
                // Main-thread watchdog. It polls every 10 s (120000 / 12 = 10000 ms) and ends when
                // AppUtils.running is cleared or the thread is interrupted.
                while (AppUtils.running) {
                    try {
                        Thread.sleep(120000 / 12);
                    } catch (InterruptedException unused) {
                        return;
                    }
                    long elapsedRealtime = SystemClock.elapsedRealtime() - AppUtils.lastTickMs;
                    // The flag is checked again after sleeping so a stop during the sleep cannot
                    // relaunch. Example: last tick 75000 ms ago is over 60000, so it logs "75s"
                    // and relaunches.
                    if (AppUtils.running && AppUtils.hangCheckEnabled && elapsedRealtime > 60000) {
                        Log.e("IPTV", "HANG main thread unresponsive for " + (elapsedRealtime / 1000) + "s - relaunching");
                        AppUtils.relaunchApp(context, "hang");
                        // The process kills itself right after asking for the relaunch.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
                return;
            case 20:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((SphericalGLSurfaceView) this.target).a();
                return;
            default:
                // Timeshift loop: fetch the provider playlist, save new segments, rewrite the
                // local playlist, wait, repeat while recording is set.
                TimeshiftPlaylist timeshiftPlaylist = (TimeshiftPlaylist) this.target;
                int i2 = 0;
                while (timeshiftPlaylist.recording) {
                    MediaPlaylist fetchPlaylist;
                    try {
                        fetchPlaylist = timeshiftPlaylist.fetchPlaylist(timeshiftPlaylist.playlistUrl);
                    } catch (Exception e2) {
                        // A failure seen after recording was cleared ends quietly, without
                        // counting it.
                        if (!timeshiftPlaylist.recording) {
                            return;
                        }
                        i2++;
                        Log.w("IPTV", "TIMESHIFT playlist failed (" + i2 + "): " + e2.getClass().getSimpleName());
                        // The next fetch uses channelName as the playlist URL.
                        timeshiftPlaylist.playlistUrl = timeshiftPlaylist.channelName;
                        // Six failures in a row end with "provider"; only a successful fetch
                        // resets the count.
                        if (i2 >= 6) {
                            timeshiftPlaylist.finish("provider");
                            return;
                        }
                        // Waits 2 s in 200 ms steps so clearing recording ends the wait within
                        // about 200 ms.
                        long elapsedRealtime3 = SystemClock.elapsedRealtime() + 2000;
                        while (timeshiftPlaylist.recording && SystemClock.elapsedRealtime() < elapsedRealtime3) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException unused4) {
                                break;
                            }
                        }
                        continue;
                    }
                    // targetDurationSec never shrinks; it keeps the larger of the stored and
                    // fetched values.
                    int i3 = fetchPlaylist.targetDuration;
                    int i4 = timeshiftPlaylist.targetDurationSec;
                    if (i3 < i4) {
                        i3 = i4;
                    }
                    timeshiftPlaylist.targetDurationSec = i3;
                    // The provider window moved past the next wanted segment, so those segments
                    // are lost. A discontinuity is marked only once something was saved, since
                    // retryCount grows by one per saved segment.
                    if (timeshiftPlaylist.mediaSequence < fetchPlaylist.mediaSequence) {
                        if (timeshiftPlaylist.retryCount > 0) {
                            timeshiftPlaylist.segmentLines.add("#EXT-X-DISCONTINUITY");
                        }
                        Log.w("IPTV", "TIMESHIFT gap: wanted " + timeshiftPlaylist.mediaSequence + ", provider starts at " + fetchPlaylist.mediaSequence);
                        timeshiftPlaylist.mediaSequence = fetchPlaylist.mediaSequence;
                    }
                    int i5 = 0;
                    for (ScoredLabel scoredLabel : fetchPlaylist.segments) {
                        int i6 = i5 + 1;
                        if (!timeshiftPlaylist.recording) {
                            return;
                        }
                        // Sequence of this entry is the playlist's first sequence plus its index;
                        // lower numbers were already saved and are skipped.
                        long j = fetchPlaylist.mediaSequence + i5;
                        if (j >= timeshiftPlaylist.mediaSequence) {
                            if (scoredLabel.enabled && timeshiftPlaylist.retryCount > 0) {
                                timeshiftPlaylist.segmentLines.add("#EXT-X-DISCONTINUITY");
                            }
                            // Example: sequence 1042 is saved as "s1042.ts".
                            String str = "s" + j + ".ts";
                            try {
                                String segmentUrl = TimeshiftPlaylist.resolveUrl(fetchPlaylist.baseUrl, scoredLabel.label);
                                timeshiftPlaylist.downloadTo(new File(timeshiftPlaylist.directory, str), segmentUrl);
                            } catch (Exception e) {
                                if (!timeshiftPlaylist.recording) {
                                    return;
                                }
                                Log.w("IPTV", "TIMESHIFT segment " + j + " failed: " + e.getClass().getSimpleName());
                                // A failed download ends this pass. mediaSequence is not advanced,
                                // so the same segment is tried again after the next fetch.
                                break;
                            }
                            Locale locale = Locale.US;
                            // Locale.US keeps a dot as decimal separator; 6.006 s gives
                            // "#EXTINF:6.006,".
                            timeshiftPlaylist.segmentLines.add("#EXTINF:" + String.format(locale, "%.3f", Arrays.copyOf(new Object[]{Double.valueOf(scoredLabel.value)}, 1)) + ",");
                            timeshiftPlaylist.segmentLines.add(str);
                            timeshiftPlaylist.retryCount++;
                            // Seconds become milliseconds; 3600000 ms (one hour) in total ends
                            // with "full".
                            timeshiftPlaylist.durationMs += (long) (scoredLabel.value * 1000.0d);
                            timeshiftPlaylist.mediaSequence = j + 1;
                            timeshiftPlaylist.writePlaylist(false);
                            if (timeshiftPlaylist.durationMs >= 3600000) {
                                timeshiftPlaylist.finish("full");
                                return;
                            }
                            // If StatFs throws, Long.MAX_VALUE lets the space check pass; below
                            // 524288000 bytes free ends with "space".
                            long j2 = Long.MAX_VALUE;
                            try {
                                j2 = new StatFs(timeshiftPlaylist.directory.getPath()).getAvailableBytes();
                            } catch (Exception unused2) {
                            }
                            if (j2 < 524288000L) {
                                timeshiftPlaylist.finish("space");
                                return;
                            }
                        }
                        i5 = i6;
                    }
                    // Wait is half the target duration in ms, bounded by 1000 and 5000. Example: 6
                    // s gives 3000 ms, 12 s gives 5000 ms.
                    long j4 = AppUtils.clamp(timeshiftPlaylist.targetDurationSec * 1000L / 2L, 1000L, 5000L);
                    long elapsedRealtime2 = SystemClock.elapsedRealtime() + j4;
                    while (timeshiftPlaylist.recording && SystemClock.elapsedRealtime() < elapsedRealtime2) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException unused3) {
                            break;
                        }
                    }
                    // A successful playlist fetch resets the failure counter
                    i2 = 0;
                }
                return;
        }
    }
}
