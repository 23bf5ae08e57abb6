/*
 * Runs one of five jobs on target, picked by taskType: fading an animation out, checking a
 * recording for a failed drive, a heartbeat, a no-op, and by default a playback watchdog that logs
 * stalls. The recording check, heartbeat and watchdog reschedule themselves by posting this same
 * instance again 5000 ms later. One object therefore carries each loop, and the loop's state lives
 * on target. target must be the type the chosen case casts it to, or run throws
 * ClassCastException.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prisalia.iptv.R;
import com.prisalia.iptv.RecordService;

public final class ScheduledTask implements Runnable {
    /**
     * Both fields are fixed at construction. The self-posting cases rely on this, so each repost
     * repeats the same job on the same target.
     */
    public final int taskType;
    public final Object target;

    public ScheduledTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.taskType) {
            case 0:
                FadeHost fadeHost = (FadeHost) this.target;
                ValueAnimator animator = fadeHost.animator;
                int state = fadeHost.state;
                // Only state 1 (cancelled first so its animator can be restarted) and state 2 go
                // on to fade. Any other state, including 3 (already fading), returns unchanged.
                if (state != 1) {
                    if (state != 2) {
                        return;
                    }
                } else {
                    animator.cancel();
                }
                fadeHost.state = 3;
                // Starts from the current animated value, which must be a Float, and runs to 0
                // over 500 ms, so a half-shown view fades from where it is.
                animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 0.0f);
                animator.setDuration(500L);
                animator.start();
                return;
            case 1:
                RecordService recordService = (RecordService) this.target;
                RecordSession recorder = RecordSession.cache.getInstance(recordService);
                // Once recording is false, the check stops posting itself and the loop ends.
                if (recorder.recording) {
                    if (recorder.recording && recorder.failed) {
                        RecordingSchedule recordingSchedule = ((RecordService) this.target).currentSchedule;
                        // The schedule's title wins, and the recorder's own title is the fallback
                        // when there is no schedule or the schedule has no title.
                        String streamTitle = recordingSchedule != null ? recordingSchedule.title : null;
                        if (streamTitle == null) {
                            streamTitle = recorder.title;
                        }
                        MenuItem failed = recorder.failover();
                        Context context = (RecordService) this.target;
                        // A null from failover means there is no drive to switch to. The user is
                        // told, recording stops, and this path returns without reposting.
                        if (failed == null) {
                            String content = context.getString(R.string.rec_note_cut, streamTitle);
                            content.getClass();
                            AppUtils.showNote(context, content);
                            ((RecordService) this.target).stopRecording("drive failed, no other drive with room");
                            return;
                        } else {
                            String primaryVolumeLabel;
                            StorageVolume2 fallbackVol;
                            StorageVolume2 primaryVol;
                            primaryVol = (StorageVolume2) failed.first;
                            // A null first volume shows as ? in the note.
                            primaryVolumeLabel = primaryVol != null ? primaryVol.getLabel() : "?";
                            fallbackVol = (StorageVolume2) failed.second;
                            String content2 = context.getString(R.string.rec_note_switched, streamTitle, primaryVolumeLabel, fallbackVol.getLabel());
                            content2.getClass();
                            AppUtils.showNote(context, content2);
                        }
                    }
                    ((RecordService) this.target).handler.postDelayed((Runnable) this, 5000L);
                    return;
                }
                return;
            case 2:
                // Stamps the uptime clock on each tick, then reposts only while AppUtils.running
                // is true. The first tick after it turns false ends the chain.
                AppUtils.lastTickMs = SystemClock.elapsedRealtime();
                if (AppUtils.running) {
                    ((Handler) this.target).postDelayed((Runnable) this, 5000L);
                    return;
                }
                return;
            case 3:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // ((StaggeredGridLayoutManager) this.target).u0();
                return;
            default:
                PlaybackStallLogger watchdog = (PlaybackStallLogger) this.target;
                // getAndSet reads and zeroes the byte counter in one step, so each tick sees
                // exactly the bytes received since the previous tick.
                long bytes = watchdog.bytesTransferred.getAndSet(0L);
                Player player = watchdog.player;
                if (player == null) {
                    Intrinsics.throwUninitialized("player");
                    throw null;
                }
                long buffered = player.getTotalBufferedDuration();
                Player player2 = watchdog.player;
                if (player2 == null) {
                    Intrinsics.throwUninitialized("player");
                    throw null;
                }
                // 3 is Player.STATE_READY. The detailed checks run only when the player is ready
                // and playing; other states drop to the buffering check below.
                if (player2.getPlaybackState() == 3) {
                    Player player3 = watchdog.player;
                    if (player3 == null) {
                        Intrinsics.throwUninitialized("player");
                        throw null;
                    }
                    if (player3.isPlaying()) {
                        // Converts bytes over the 5 s tick to kilobits per second: 625000 bytes is
                        // 5000000 bits, divided by 5 is 1000000, divided by 1000 is 1000.
                        long kbps = (bytes * 8) / 5L / 1000;
                        double streamKbps = 0.0d;
                        // lastSeenMs holds the buffered duration from the previous tick. A
                        // negative value means there is no sample yet and leaves streamKbps at 0.
                        long previousBuffered = watchdog.lastSeenMs;
                        if (previousBuffered >= 0) {
                            // Media seconds fetched this tick are the buffer growth plus the 5 s
                            // played, so going from 10000 to 12000 ms gives 2.0 + 5.0 = 7.0.
                            streamKbps = ((buffered - previousBuffered) / 1000.0d) + 5.0d;
                        }
                        // Bits per media second, which is the stream's bitrate: 625000 bytes over
                        // 7.0 s gives 5000000 / 7.0 / 1000, about 714. A value of 0.5 s or less
                        // gives -1 and keeps a near-zero divisor out.
                        long estimatedKbps = streamKbps > 0.5d ? (long) (((bytes * 8) / streamKbps) / 1000.0d) : -1L;
                        // buffered / 100 in integer math, then / 10.0, keeps one decimal place, so
                        // 12345 ms logs as 12.3s.
                        Log.i("IPTV", "BUF ahead=" + (buffered / 100) / 10.0d + "s net=" + kbps + "kbps stream~"
                                + estimatedKbps + "kbps stalls=" + watchdog.stallCount);
                        // Counts consecutive ticks in which the buffer shrank by more than 300 ms
                        // while playing; any other tick resets it to 0.
                        watchdog.bufferCount = (watchdog.lastSeenMs >= 0 && buffered < watchdog.lastSeenMs - 300) ? watchdog.bufferCount + 1 : 0;
                        // Counts consecutive ticks with no bytes received at all; any tick with
                        // data resets it.
                        watchdog.errorCount = bytes == 0L ? watchdog.errorCount + 1 : 0;
                        ExoPlayer player4 = watchdog.player;
                        if (player4 == null) {
                            Intrinsics.throwUninitialized("player");
                            throw null;
                        }
                        DecoderCounters videoDecoderCounters = player4.getVideoDecoderCounters();
                        if (videoDecoderCounters != null) {
                            // ensureUpdated syncs the counters before renderedOutputBufferCount is
                            // read. With no counters, frames is -1.
                            videoDecoderCounters.ensureUpdated();
                        }
                        int frames = videoDecoderCounters != null ? videoDecoderCounters.renderedOutputBufferCount : -1;
                        Player player5 = watchdog.player;
                        if (player5 == null) {
                            Intrinsics.throwUninitialized("player");
                            throw null;
                        }
                        long position = player5.getCurrentPosition();
                        ExoPlayer player6 = watchdog.player;
                        if (player6 == null) {
                            Intrinsics.throwUninitialized("player");
                            throw null;
                        }
                        // An unchanged frame count or position since the last tick counts towards a freeze.
                        watchdog.rebufferCount = (player6.getVideoFormat() != null && watchdog.trackIndex >= 0 && (frames == watchdog.trackIndex || position == watchdog.lastFrameCount)) ? watchdog.rebufferCount + 1 : 0;
                        // After this, trackIndex holds the frame count and lastFrameCount holds
                        // the position; the freeze test above reads both back on the next tick.
                        watchdog.trackIndex = frames;
                        watchdog.lastFrameCount = position;
                        // The checks run in order, and the first match posts and returns. The
                        // order is two frozen ticks (10 s), then three shrinking ticks with under
                        // 10 s left, then two empty ticks with under 20 s left. The last one falls
                        // through to the shared update.
                        if (watchdog.rebufferCount >= 2) {
                            PlaybackStallLogger.beginSession(watchdog, "picture frozen for 10s");
                            watchdog.lastSeenMs = buffered;
                            watchdog.mainHandler.postDelayed((Runnable) this, 5000L);
                            return;
                        }
                        if (watchdog.bufferCount >= 3 && buffered < 10000) {
                            PlaybackStallLogger.beginSession(watchdog, "slow delivery, " + buffered / 1000L + "s left");
                            watchdog.lastSeenMs = buffered;
                            watchdog.mainHandler.postDelayed((Runnable) this, 5000L);
                            return;
                        }
                        if (watchdog.errorCount >= 2 && buffered < 20000) {
                            PlaybackStallLogger.beginSession(watchdog, "no data for 10s, " + buffered / 1000L + "s left");
                        }
                        // Every path in this job that does not throw stores the buffer sample and
                        // reposts, so the watchdog keeps running while player is set.
                        watchdog.lastSeenMs = buffered;
                        watchdog.mainHandler.postDelayed((Runnable) this, 5000L);
                        return;
                    }
                }
                Player player7 = watchdog.player;
                if (player7 != null) {
                    // 2 is Player.STATE_BUFFERING. beginSession is called on every tick once
                    // buffering has lasted 8000 ms from stallStartMs. The playing-state counters
                    // are not reset in this branch.
                    if (player7.getPlaybackState() == 2 && watchdog.stallStartMs > 0 && SystemClock.elapsedRealtime() - watchdog.stallStartMs >= 8000) {
                        PlaybackStallLogger.beginSession(watchdog, "stalled " + (SystemClock.elapsedRealtime() - watchdog.stallStartMs) / 1000L + "s");
                    }
                    watchdog.lastSeenMs = buffered;
                    watchdog.mainHandler.postDelayed((Runnable) this, 5000L);
                    return;
                }
                // Reached only when player is null.
                Intrinsics.throwUninitialized("player");
                throw null;
        }
    }
}
