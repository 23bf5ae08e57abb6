package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.FlagSet;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.prisalia.iptv.EpgGridView;
import com.prisalia.iptv.MainActivity;

import java.util.Calendar;
import java.util.List;

/**
 * One class backs several callback interfaces: kind picks the target lambda, and first and second
 * are the arguments captured for it.
 */
public final class EventAdapter implements ListenerSet.Event, ListenerSet.IterationFinishedEvent, Consumer, BinaryOperation {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventAdapter(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(Object p1) {
        // Only kind 12 goes to the ads loader; every other kind is treated as a downstream format
        // change.
        switch (kind) {
            case 12:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // HlsInterstitialsAdsLoader._lambda$stop$4((AdsMediaSource) first, (AdPlaybackState) second,
                // (HlsInterstitialsAdsLoader.Listener) p1);
                return;
            default: {
                var dispatcher = (MediaSourceEventListener.EventDispatcher) first;
                var data = (MediaLoadData) second;
                ((MediaSourceEventListener) p1)
                        .onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriodId, data);
                return;
            }
        }
    }

    @Override
    public void invoke(Object p1) {
        // Kinds not listed, such as 3 or 11, fall to the CueGroup cue callback, so second must
        // then be a CueGroup.
        switch (kind) {
            case 0:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onPlaybackParametersChanged$47((AnalyticsListener.EventTime) first,
                // (PlaybackParameters) second, (AnalyticsListener) p1);
                return;
            case 1:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onTrackSelectionParametersChanged$60((AnalyticsListener.EventTime) first,
                // (TrackSelectionParameters) second, (AnalyticsListener) p1);
                return;
            case 2:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onAvailableCommandsChanged$36((AnalyticsListener.EventTime) first,
                // (Player.Commands) second, (AnalyticsListener) p1);
                return;
            case 4:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onAudioAttributesChanged$58((AnalyticsListener.EventTime) first,
                // (AudioAttributes) second, (AnalyticsListener) p1);
                return;
            case 5:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onMetadata$53((AnalyticsListener.EventTime) first, (Metadata) second,
                // (AnalyticsListener) p1);
                return;
            case 6:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onTracksChanged$34((AnalyticsListener.EventTime) first, (Tracks) second,
                // (AnalyticsListener) p1);
                return;
            case 7:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onDrmKeysLoaded$65((AnalyticsListener.EventTime) first,
                // (KeyRequestInfo) second, (AnalyticsListener) p1);
                return;
            case 8:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onCues$54((AnalyticsListener.EventTime) first, (List) second,
                // (AnalyticsListener) p1);
                return;
            case 9:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onDeviceInfoChanged$61((AnalyticsListener.EventTime) first,
                // (DeviceInfo) second, (AnalyticsListener) p1);
                return;
            case 10:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onVideoSizeChanged$59((AnalyticsListener.EventTime) first,
                // (VideoSize) second, (AnalyticsListener) p1);
                return;
            default:
                // Library-internal call (not public in the library); only the library itself dispatches this kind:
                // DefaultAnalyticsCollector._lambda$onCues$55((AnalyticsListener.EventTime) first, (CueGroup) second,
                // (AnalyticsListener) p1);
                return;
        }
    }

    @Override
    public void invoke(Object p1, FlagSet flags) {
        // Library-internal call (not public in the library); only the library itself dispatches this kind:
        // ((DefaultAnalyticsCollector) this.first).b((Player) this.second, (AnalyticsListener) p1, flags);
    }

    @Override
    public Object apply2(Object arg1, Object arg2) {
        VoidResult unit = VoidResult.UNIT;

        // first is the activity the pick belongs to, second its pick context.
        var activity = ((MainActivity) this.first);
        var pickContext = ((ChannelFilterAction) this.second);

        var channel = ((Channel) arg1);
        var programme = ((ProgrammeEntry) arg2);

        // When no channel is stored as selected, it is resolved first; it may still be null,
        // giving stream id -1 and an empty name.
        var anchorChannel = activity.selectedChannel != null ? activity.selectedChannel : activity.resolveSelectedChannel();

        // Slot window: the next full hour + 3h (server-corrected clock when known).
        var anchor = Calendar.getInstance();
        // Server time = server time at the last sync plus time elapsed since then; synced 60 000
        // ms ago at server time T gives T + 60 000.
        anchor.setTimeInMillis(TypefaceLoader.lastUpdateMillis > 0L
                ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + TypefaceLoader.lastUpdateMillis
                : System.currentTimeMillis());
        // Truncating to the hour and then adding one gives the next full hour: 14:05 becomes
        // 15:00, and 14:00:00 also becomes 15:00.
        anchor.set(Calendar.MINUTE, 0);
        anchor.set(Calendar.SECOND, 0);
        anchor.set(Calendar.MILLISECOND, 0);
        anchor.add(Calendar.HOUR_OF_DAY, 1);

        var slots = activity.slots;
        if (slots == null) {
            Intrinsics.throwUninitialized("slots");
            throw null;
        }

        // Fresh ID, starting at 1.
        var sp = (SharedPreferences) slots.prefs;
        // The counter starts at 1 and is stored incremented, so the first slot gets 1 and the next
        // 2.
        int newId = sp.getInt("next_id", 1);
        sp.edit().putInt("next_id", newId + 1).apply();

        var store = activity.store;
        if (store == null) {
            Intrinsics.throwUninitialized("store");
            throw null;
        }
        var activePlaylist = store.getActiveServer();
        String activePlaylistId = activePlaylist != null ? activePlaylist.playlistId : "";

        long channelStreamId = anchorChannel != null ? anchorChannel.streamId : -1L;
        String chName;
        if (anchorChannel != null) {
            // Only an upper-case prefix is stripped here, unlike normalizeName, and runs of
            // whitespace shrink to one space.
            chName = StringUtils.trim(anchorChannel.name.replaceAll("^\\s*[A-Z]{2,3}\\s*[:|]\\s*", "").replaceAll("\\s+", " ")).toString();
            if (chName == null) {
                chName = "";
            }
        } else {
            chName = "";
        }

        long startMs = anchor.getTimeInMillis();
        // 10 800 000 ms is 3 × 60 × 60 × 1000, so the default window is 15:00–18:00 for a 15:05
        // pick.
        long stopMs = anchor.getTimeInMillis() + 10800000L; // 3 hours

        ChannelSlot slot = new ChannelSlot(newId, activePlaylistId, channelStreamId, chName, "", startMs, stopMs, false);

        // Optional programme in the window.
        String cleanName = StringUtils.trim(channel.name.replaceAll("^\\s*[A-Z]{2,3}\\s*[:|]\\s*", "").replaceAll("\\s+", " ")).toString();
        ChannelSlot slot2;
        if (programme != null) {
            // Only a programme that has not yet ended by the corrected clock passes its title and
            // times into the copy; an ended one is handled like no programme.
            if (programme.stop > (TypefaceLoader.lastUpdateMillis > 0L
                    ? SystemClock.elapsedRealtime() - TypefaceLoader.lastSyncMillis + TypefaceLoader.lastUpdateMillis
                    : System.currentTimeMillis())) {
                slot2 = ChannelSlot.copy(slot,
                        null, channel.streamId, cleanName, programme.title,
                        programme.start, programme.stop, false, 131);
            } else {
                slot2 = ChannelSlot.copy(slot,
                        null, channel.streamId, cleanName,
                        null, 0L, 0L, false, 243);
            }
        } else {
            slot2 = ChannelSlot.copy(slot, null, channel.streamId, cleanName, null, 0L, 0L, false, 243);
        }

        // End the pick mode on the owning activity and hand the slot over.
        MainActivity owner = pickContext.mainActivity;
        boolean shouldUpdateOverlay = pickContext.enabled;
        View focusView = (View) pickContext.payload;
        EpgGridView grid = owner.epgGrid;
        // Pick mode is torn down before the slot editor opens; an uninitialised epgGrid throws
        // instead.
        if (grid != null) {
            grid.setOnPick(null);
            owner.pickCallback = null;
            owner.endPickMode();

            if (shouldUpdateOverlay) {
                owner.updateOverlay(false);
            }

            MainActivity.showSlotEditor(activity, slot2, true, null, false, 28);
            // The saved focus view is stored only after the editor has been opened.
            owner.returnFocusView = focusView;
        } else {
            Intrinsics.throwUninitialized("epgGrid");
            throw null;
        }

        return unit;
    }
}
