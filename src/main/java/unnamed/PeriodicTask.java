/*
 * Self-rescheduling task run on MainActivity's handler, where mode picks one of six jobs. Mode 0
 * rotates the start-screen tiles every 15 or 8 seconds. Mode 1 runs periodicRefresh every 30 s.
 * Mode 2 writes a health line to logcat and to a size-capped file every 10 minutes. Mode 3 redraws
 * the recording badge every second. Mode 4 sets two clock labels every 30 s. Any other mode polls
 * for an update every 15 s. Modes 0 and 3 and the default mode stop reposting when their condition
 * fails, and each job reads and writes only the activity's state.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public final class PeriodicTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public PeriodicTask(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        // Only mode 0 uses this default delay.
        long delay = 15000;
        MainActivity mainActivity = this.activity;
        switch (mode) {
            case 0:
                View view = mainActivity.startScreen;
                // A null startScreen means the view was never set. throwUninitialized is called
                // with the field name, and the throw null that follows guarantees the branch never
                // continues.
                if (view == null) {
                    Intrinsics.throwUninitialized("startScreen");
                    throw null;
                }
                // When the start screen is hidden or locked, nothing is reposted, so tile rotation
                // stops.
                if (view.getVisibility() == View.VISIBLE && !mainActivity.startScreenLocked) {
                    MainActivity.updateTile(mainActivity, R.id.tile_live, mainActivity.liveTileItems, mainActivity.getLiveTileSource(), true);
                    MainActivity.updateTile(mainActivity, R.id.tile_movies, mainActivity.movieTileItems, mainActivity.getVodTileSource(), false);
                    MainActivity.updateTile(mainActivity, R.id.tile_series, mainActivity.seriesTileItems, mainActivity.getVodTileSource(), false);
                    // tileRotation advances once per pass, after all three tiles have been
                    // updated.
                    mainActivity.tileRotation++;
                    Handler handler = mainActivity.handler;
                    // When longTileInterval is true, the delay stays at 15000 ms; when it is
                    // false, the delay is 8000 ms.
                    if (!((Boolean) mainActivity.longTileInterval.getValue()).booleanValue()) {
                        delay = 8000;
                    }
                    handler.postDelayed(this, delay);
                }
                return;
            case 1:
                mainActivity.periodicRefresh();
                // The task is posted after periodicRefresh returns, so the 30 s gap is counted
                // from the end of each refresh.
                mainActivity.handler.postDelayed(this, 30000);
                return;
            case 2:
                Runtime runtime = Runtime.getRuntime();
                // Whole minutes since appStartElapsed. For example, 7,380,000 ms elapsed gives
                // 123.
                long upMinutes = (SystemClock.elapsedRealtime() - mainActivity.appStartElapsed) / 60000;
                long bytesPerMb = 1048576;
                // Heap in MiB, with used taken as total minus free. For example, 50,331,648 bytes
                // gives 48.
                long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / bytesPerMb;
                long maxMb = runtime.maxMemory() / bytesPerMb;
                int stalls = mainActivity.playbackStats.stallTotal;
                int watchdog = mainActivity.playbackStats.sessionCount;
                int reconnects = mainActivity.reconnectCount;
                // A positive lastUpdateMillis labels the clock "server"; otherwise it is "box".
                // The same test chooses the timestamp source further down.
                String clockSource = TypefaceLoader.lastUpdateMillis > 0 ? "server" : "box";
                Channel channel = mainActivity.currentChannel;
                String channelName = channel != null ? channel.name : null;
                // Shows "-" when there is no current channel or its name is null.
                if (channelName == null) channelName = "-";
                String healthLine = "HEALTH up=" + upMinutes + "min mem=" + usedMb + "/" + maxMb + "MB stalls=" + stalls + " watchdog=" + watchdog + " reconnects=" + reconnects + " clock=" + clockSource + " channel='" + channelName + "'";
                Log.i("IPTV", healthLine);
                // Exceptions from the file work are caught and dropped, so the repost at the end
                // still happens.
                try {
                    File file = new File(mainActivity.getFilesDir(), "health.log");
                    // Once the file exceeds 200000 bytes, it is rewritten from
                    // ListUtils.takeLast(lines, 500) before the new line is appended.
                    if (file.length() > 200000) {
                        FileUtil.writeText(file, ListUtils.joinToString(ListUtils.takeLast(FileUtil.readLines(file), 500), "\n", "\n", null, 58));
                    }
                    long serverTime = TypefaceLoader.lastUpdateMillis;
                    // With a positive server time, the timestamp is elapsed realtime minus
                    // lastSyncMillis plus that server time. For example, 65,000 - 5,000 +
                    // 1,000,000 gives 1,060,000. Otherwise the device clock is used.
                    String logLine = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(serverTime > 0
                            ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + serverTime
                            : System.currentTimeMillis())) + " " + healthLine + "\n";
                    Charset charset = java.nio.charset.StandardCharsets.UTF_8;
                    // The file is opened in append mode, so each run adds one line after the
                    // existing ones.
                    FileOutputStream fileOutputStream = new FileOutputStream(file, true);
                    try {
                        FileUtil.writeChunked(fileOutputStream, logLine, charset);
                    } catch (Throwable writeError) {
                        // closeWithCause is called with the stream and the write error before the
                        // error is rethrown; a rethrown Exception ends in the outer catch.
                        Intrinsics.closeWithCause(fileOutputStream, writeError);
                        throw writeError;
                    }
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
                // 600000 ms is a ten-minute interval.
                mainActivity.handler.postDelayed(this, 600000);
                return;
            case 3:
                RecordSession streamRecorder = mainActivity.recorder;
                if (streamRecorder == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                // Once the recording has ended, the badge is hidden, onRecordingStopped runs, and
                // nothing is reposted, which ends the per-second updates.
                if (!streamRecorder.recording) {
                    View badgeView = mainActivity.recBadge;
                    if (badgeView != null) {
                        badgeView.setVisibility(View.GONE);
                        mainActivity.onRecordingStopped();
                        return;
                    } else {
                        Intrinsics.throwUninitialized("recBadge");
                        throw null;
                    }
                }
                RecordSession streamRecorder2 = mainActivity.recorder;
                if (streamRecorder2 == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                // A recording that is still active but failed calls failover. A null result shows
                // a note naming the title and ends the recording with the storage reason, again
                // without a repost.
                if (streamRecorder2.recording && streamRecorder2.failed) {
                    RecordSession streamRecorder3 = mainActivity.recorder;
                    if (streamRecorder3 == null) {
                        Intrinsics.throwUninitialized("recorder");
                        throw null;
                    }
                    String failedTitle = streamRecorder3.title;
                    MenuItem failover = streamRecorder3.failover();
                    if (failover == null) {
                        AppUtils.showNote(mainActivity, mainActivity.formatString(new Object[]{failedTitle}, R.string.rec_note_cut));
                        mainActivity.endRecording(mainActivity.formatString(new Object[0], R.string.rec_reason_storage));
                        return;
                    }
                    // first may be null, in which case the note shows "?" as the old volume's
                    // label.
                    StorageVolume2 oldVolume = (StorageVolume2) failover.first;
                    AppUtils.showNote(mainActivity, mainActivity.formatString(new Object[]{failedTitle, oldVolume != null ? oldVolume.getLabel() : "?", ((StorageVolume2) failover.second).getLabel()}, R.string.rec_note_switched));
                    mainActivity.showNotice(mainActivity.formatString(new Object[]{((StorageVolume2) failover.second).getLabel()}, R.string.rec_now_moved));
                }
                // Same clock choice as the health log: server-based time after a sync, device time
                // otherwise.
                long syncedTime = TypefaceLoader.lastUpdateMillis;
                long now = syncedTime > 0
                        ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + syncedTime
                        : System.currentTimeMillis();
                RecordSession streamRecorder4 = mainActivity.recorder;
                if (streamRecorder4 == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                // Whole seconds since startTime. For example, 3,725 s splits into 1 h, 2 min and 5
                // s and is shown as 1:02:05.
                long elapsedSeconds = (now - streamRecorder4.startTime) / 1000;
                TextView textView = mainActivity.recBadge;
                if (textView == null) {
                    Intrinsics.throwUninitialized("recBadge");
                    throw null;
                }
                Long hours = Long.valueOf(elapsedSeconds / 3600);
                Long minutes = Long.valueOf((elapsedSeconds / 60) % 60);
                Long seconds = Long.valueOf(elapsedSeconds % 60);
                RecordSession streamRecorder5 = mainActivity.recorder;
                if (streamRecorder5 == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                String recTitle = streamRecorder5.title;
                long untilTime = streamRecorder5.endMillis;
                String untilText = "";
                // The until text is appended only when endMillis is positive.
                if (untilTime > 0) {
                    untilText = "  " + mainActivity.formatString(new Object[]{mainActivity.formatClockTime(untilTime)}, R.string.until_time);
                }
                String label = recTitle + untilText;
                RecordSession streamRecorder6 = mainActivity.recorder;
                if (streamRecorder6 == null) {
                    Intrinsics.throwUninitialized("recorder");
                    throw null;
                }
                // Arrays.copyOf with length 5 only builds the argument array. The badge shows the
                // duration, the title with the optional end time, and the bytes written formatted
                // by formatBytes.
                String badgeText = String.format("●  REC  %d:%02d:%02d   ·   %s   ·   %s", Arrays.copyOf(new Object[]{hours, minutes, seconds, label, MainActivity.formatBytes(streamRecorder6.bytesWritten)}, 5));
                textView.setText(badgeText);
                TextView textView2 = mainActivity.recBadge;
                if (textView2 != null) {
                    textView2.setVisibility(View.VISIBLE);
                    // Reposted every second for as long as the recording is active.
                    mainActivity.handler.postDelayed(this, 1000);
                    return;
                } else {
                    Intrinsics.throwUninitialized("recBadge");
                    throw null;
                }
            case 4:
                // createTimeFormat is called again on every run, and both clock labels receive the
                // same text.
                String clockText = ClockFormats.createTimeFormat(mainActivity).format(new Date());
                ((TextView) mainActivity.findViewById(R.id.start_clock)).setText(clockText);
                ((TextView) mainActivity.findViewById(R.id.settings_clock)).setText(clockText);
                mainActivity.handler.postDelayed(this, 30000);
                return;
            default:
                // pollUpdate runs first. The task reposts only if pollTarget is still non-null
                // afterwards, so clearing pollTarget stops polling.
                mainActivity.pollUpdate();
                if (mainActivity.pollTarget != null) {
                    mainActivity.handler.postDelayed(this, 15000);
                }
                return;
        }
    }
}
