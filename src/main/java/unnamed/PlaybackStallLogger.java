/*
 * Listens to media3 analytics and transfer events and logs playback stalls, stream formats and
 * heavy frame drops under the IPTV tag. onPlaybackStateChanged pairs BUFFERING and READY
 * transitions to time each stall. Its log lines use the bandwidth kept by onBandwidthEstimate and
 * player's buffered duration, so player must be set before the first stall. beginSession resets
 * per-session counters. The load, transfer-lifecycle and discontinuity callbacks only null-check
 * their arguments.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

public final class PlaybackStallLogger implements AnalyticsListener, TransferListener {

	public ExoPlayer player;

	/**
	 * These three counters are zeroed together by beginSession.
	 */
	public int rebufferCount;
	public int bufferCount;
	public int errorCount;
	public int sessionCount;          // beginSession() calls

	/**
	 * stallCount numbers stalls in log lines and stallTotal rises with it. beginSession resets
	 * neither.
	 */
	public int stallCount;
	public int stallTotal;

	public long bandwidthKbps;        // latest net estimate

	public long lastSeenMs = -1;
	public int trackIndex = -1;
	public long lastFrameCount = -1;

	public Callback onSessionReset = new FieldComparator(10);

	/**
	 * playStartMs holds the elapsedRealtime of the last READY and stays 0 before any. stallStartMs
	 * is 0 unless a stall is open, which lets BUFFERING open only one stall at a time.
	 */
	public long playStartMs, stallStartMs ;
	/**
	 * An AtomicLong, so concurrent additions from transfer callbacks are not lost. Only network
	 * bytes are added.
	 */
	public final AtomicLong bytesTransferred = new AtomicLong() ;
	public final Handler mainHandler = new Handler(Looper.getMainLooper()) ;
	public final ScheduledTask rebufferRunnable = new ScheduledTask(4, this);

	private static final String TAG = "IPTV" ;


	public static final void beginSession(PlaybackStallLogger logger, String name) {
		// Increments the session count, clears the per-session counters, then passes the name to
		// onSessionReset.
		logger.sessionCount++;
		logger.rebufferCount = logger.bufferCount = logger.errorCount = 0;

		logger.onSessionReset.invoke(name);
	}

	@Override
	public final void onBandwidthEstimate(AnalyticsListener.EventTime eventTime, int totalLoadTimeMs, long totalBytesLoaded, long bitrateEstimate) {
		eventTime.getClass();
		// The estimate arrives in bits per second, and integer division gives kbps. For example,
		// 2,500,000 becomes 2500.
		this.bandwidthKbps = bitrateEstimate / 1000;
	}

	@Override
	public final void onBytesTransferred(DataSource dataSource, DataSpec dataSpec, boolean isNetwork, int bytes) {
		dataSource.getClass();
		dataSpec.getClass();

		if (isNetwork) {
			bytesTransferred.addAndGet(bytes);
		}
	}

	@Override
	public final void onDroppedVideoFrames(AnalyticsListener.EventTime eventTime, int droppedFrames, long elapsedMs) {
		eventTime.getClass();

		// Only batches of 10 or more dropped frames are logged. For example, 9 is silent and 12 is
		// logged.
		if (droppedFrames >= 10) {
			Log.w(TAG, "DROPPED " + droppedFrames + " frames in " + elapsedMs + "ms (decoder can't keep up?)");
		}
	}

	@Override
	public final void onLoadCanceled(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		eventTime.getClass();
		loadEventInfo.getClass();
		mediaLoadData.getClass();
	}

	@Override
	public final void onLoadCompleted(
		AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData
	) {
		eventTime.getClass();
		loadEventInfo.getClass();
		mediaLoadData.getClass();
	}

	@Override
	public final void onLoadError(
		AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled
	) {
		eventTime.getClass();
		loadEventInfo.getClass();
		mediaLoadData.getClass();
		error.getClass();
	}

	@Override
	public final void onLoadStarted(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
		eventTime.getClass();
		loadEventInfo.getClass();

		mediaLoadData.getClass();
	}

	@Override
	public final void onPlaybackStateChanged(AnalyticsListener.EventTime eventTime, int playbackState) {
		eventTime.getClass();

		long now = SystemClock.elapsedRealtime();

		switch (playbackState) {

			case Player.STATE_BUFFERING:
				// Ignores initial buffering before the first READY. Also ignores repeated
				// BUFFERING while a stall is already open, so a stall is counted once.
				if (playStartMs > 0 && stallStartMs == 0) {
					stallStartMs = now;
					stallTotal++;
					int t = ++stallCount;

					// Seconds since the last READY, truncated. For example, 95,400 ms gives 95.
					long runTime = (now - playStartMs) / 1000L;
					Log.w(TAG, "STALL #" + t + " after " + runTime + "s playing, ahead=" + player.getTotalBufferedDuration() + "ms net=" + bandwidthKbps + "kbps");
				}
				break;

			case Player.STATE_READY:
				// Logs the stall's duration under the same number and closes it. Every READY also
				// restarts playStartMs, so the next stall's run time is measured from here.
				if (stallStartMs > 0) {
					Log.w(TAG, "STALL #" + (stallCount) + " lasted " + (now - stallStartMs) + "ms net=" + bandwidthKbps + "kbps");
					stallStartMs = 0;
				}
				playStartMs = now;
				break;
		}
	}

	@Override
	public final void onPositionDiscontinuity(
		AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int discontinuityReason
	) {

		eventTime.getClass();

		oldPosition.getClass();
		newPosition.getClass();
	}

	@Override
	public final void onTransferEnd(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
		dataSource.getClass();
		dataSpec.getClass();
	}

	@Override
	public final void onTransferInitializing(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
		dataSource.getClass();
		dataSpec.getClass();
	}

	@Override
	public final void onTransferStart(DataSource dataSource, DataSpec dataSpec, boolean isNetwork) {
		dataSource.getClass();
		dataSpec.getClass();
	}

	@Override
	public final void onVideoInputFormatChanged(
		AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation
	) {
		eventTime.getClass();
		format.getClass();

		// A bitrate of 0 or below counts as undeclared. For example, 4,000,000 is shown as
		// 4000kbps.
		String bitrateStr = format.bitrate > 0 ? (format.bitrate / 1000) + "kbps" : "bitrate not declared";

		Log.i(TAG, "STREAM " + format.width + "x" + format.height + " "
			+ format.sampleMimeType + " " + format.frameRate + "fps " + bitrateStr);
	}

}
