/*
 * Reacts to Media3 player events for the main activity, reading and writing the activity's fields
 * directly. End of playback saves VOD progress and may queue the next episode, and each state
 * change reschedules a delayed buffering badge. Errors are routed by what is playing (timeshift
 * copy, recording, catch-up item, other VOD item, or live stream) into toasts, a close or a retry.
 * The first frame clears tuning timers and overlays, and track changes pick fallback subtitles or
 * warn once per media item about missing subtitle or audio languages. The firstFrameRendered flag
 * set on the first frame gates the buffering badge.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;

import com.prisalia.iptv.MainActivity;
import com.prisalia.iptv.R;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class MainPlayerListener implements Player.Listener {

    public final MainActivity activity;

    public MainPlayerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
        com.google.common.collect.ImmutableList immutableList = cueGroup.cues;
        MainActivity mainActivity = this.activity;
        // renderSubtitleCues takes no arguments, so the new cues must be stored on the activity
        // before it is called.
        mainActivity.subtitleCues = immutableList;
        mainActivity.renderSubtitleCues();
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlaybackStateChanged(int state) {
        MainActivity mainActivity = this.activity;
        Runnable runnable = mainActivity.bufferBadgeRunnable;
        Handler handler = mainActivity.handler;
        // State 4 is Player.STATE_ENDED; only a loaded VOD item is handled here, and live playback
        // goes straight to the badge logic below.
        if (state == 4) {
            VodItem vodItem = mainActivity.currentVod;
            if (vodItem != null) {
                String itemKey = vodItem.key;
                // Keys with the cu: prefix, which onPlayerError logs as catch-up, are closed
                // without saving progress or looking for a next episode.
                if (itemKey.startsWith("cu:")) {
                    mainActivity.closeVod();
                } else {
                    Player player = mainActivity.player;
                    if (player == null) {
                        // An unset player field ends in an exception here; every field check of
                        // this form below behaves the same way.
                        Intrinsics.g0("player");
                        throw null;
                    }
                    long duration = player.getDuration();
                    // Progress is saved at the full duration when that is known (positive),
                    // otherwise at the current position, e.g. a 5,400,000 ms movie is stored with
                    // position 5,400,000.
                    Long validDuration = duration > 0 ? duration : null;
                    long position;
                    if (validDuration != null) {
                        position = validDuration;
                    } else {
                        Player currentPlayer = mainActivity.player;
                        if (currentPlayer == null) {
                            Intrinsics.g0("player");
                            throw null;
                        }
                        position = currentPlayer.getCurrentPosition();
                    }
                    VodDatabase vodDatabase = mainActivity.vod;
                    if (vodDatabase == null) {
                        Intrinsics.g0("vod");
                        throw null;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    String str = vodItem.title;
                    String str2 = vodItem.poster;
                    long seriesId = vodItem.seriesId;
                    // These calls throw NullPointerException if title or poster is null, before
                    // anything is written to the database.
                    str.getClass();
                    str2.getClass();
                    SQLiteDatabase sQLiteDatabase = vodDatabase.getWritableDatabase();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("key", vodDatabase.prefixedKey(itemKey));
                    contentValues.put("position", Long.valueOf(position));
                    contentValues.put("duration", Long.valueOf(position));
                    contentValues.put("updated", Long.valueOf(currentTimeMillis));
                    contentValues.put("title", str);
                    contentValues.put("poster", str2);
                    contentValues.put("series_id", Long.valueOf(seriesId));
                    // A row with the same prefixed key is overwritten rather than duplicated.
                    sQLiteDatabase.insertWithOnConflict("progress", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                    List list = vodItem.episodes;
                    // The next episode is the one at index + 1 in the item's episode list; a null
                    // result, or an item with no series, closes the VOD instead.
                    Episode episode = (Episode) ListUtils.getOrNull(vodItem.index + 1, list);
                    if (vodItem.series == null || episode == null) {
                        Log.i("IPTV", "VOD ended " + itemKey);
                        mainActivity.closeVod();
                    } else {
                        String episodeTitleOrder = mainActivity.formatString(new Object[]{episode.season, episode.number, episode.title}, R.string.next_episode_title);
                        String string = mainActivity.formatString(new Object[0], R.string.next_episode_body);
                        mainActivity.showNotice(episodeTitleOrder, string);
                        // The next-episode runnable is posted on the shared handler to fire 10
                        // seconds after the notice appears.
                        handler.postDelayed(mainActivity.nextEpisodeRunnable, 10000L);
                        Log.i("IPTV", "VOD ended " + itemKey + ": next episode " + episode.id + " in 10 s");
                    }
                }
            }
        }
        // The pending badge runnable is cancelled on every state change, so buffering shorter than
        // 750 ms never shows the badge: buffering at t=0 schedules it for t=750, and a change at
        // t=300 removes it.
        handler.removeCallbacks(runnable);
        // State 2 is Player.STATE_BUFFERING; before the first frame has rendered, buffering hides
        // the badge rather than scheduling it.
        if (state == 2 && mainActivity.firstFrameRendered) {
            handler.postDelayed(runnable, 750L);
        } else {
            View badge = mainActivity.bufferBadge;
            if (badge == null) {
                Intrinsics.g0("bufferBadge");
                throw null;
            }
            // Every other state hides the badge.
            badge.setVisibility(View.GONE);
        }
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onPlayerError(PlaybackException error) {
        MainActivity mainActivity = this.activity;
        // Checks run in a fixed order and each returns: a paused timeshift copy, then a recording,
        // then a catch-up item, then any other VOD item, and only then live playback. A failing
        // paused copy drops out of timeshift.
        if (mainActivity.pausedCopy != null) {
            Log.w("IPTV", "PAUSE saved copy play error", error);
            mainActivity.showToast(mainActivity.formatString(new Object[0], R.string.ts_error));
            mainActivity.exitTimeshift();
            return;
        }
        if (mainActivity.playingRecording != null) {
            // Recording errors only produce a toast and a log entry; the player and the activity
            // state are left as they are.
            mainActivity.showToast("This recording can't be played");
            Log.w("IPTV", "REC play error", error);
            return;
        }
        VodItem vodItem = mainActivity.currentVod;
        if (vodItem != null && vodItem.key.startsWith("cu:")) {
            VodItem catchupItem = mainActivity.currentVod;
            // catchupItem is read again from the field, and it is the same non-null item checked
            // just above.
            Log.w("IPTV", "CATCHUP play error " + (catchupItem != null ? catchupItem.key : null) + ": " + error.getErrorCodeName(), error);
            mainActivity.showToast(mainActivity.formatString(new Object[0], R.string.cu_missing));
            mainActivity.closeVod();
            return;
        }
        VodItem currentItem = mainActivity.currentVod;
        if (currentItem != null) {
            Log.w("IPTV", "VOD play error ".concat(currentItem.key), error);
            // The Media3 error code name is normalized and lower-cased with Locale.ROOT, so the
            // result does not depend on the device language, then capitalized for the toast.
            String errorName = StringUtils.normalizeErrorName(error.getErrorCodeName()).toLowerCase(Locale.ROOT);
            mainActivity.showToast(mainActivity.formatString(new Object[]{StringUtils.capitalize(errorName)}, R.string.status_title_unplayable));
            mainActivity.closeVod();
            return;
        }
        // For live playback, code 1002 is handled by seeking to the default position and preparing
        // again, with no message shown.
        if (error.errorCode == 1002) {
            Player player = mainActivity.player;
            if (player == null) {
                Intrinsics.g0("player");
                throw null;
            }
            player.seekToDefaultPosition();
            Player player2 = mainActivity.player;
            if (player2 == null) {
                Intrinsics.g0("player");
                throw null;
            }
            player2.prepare();
            return;
        }
        Throwable cause = error.getCause();
        // Only an HTTP status carried by the cause is used; any other cause leaves responseCode
        // null, and the message then comes from the Media3 error code.
        HttpDataSource.InvalidResponseCodeException responseError = cause instanceof HttpDataSource.InvalidResponseCodeException
                ? (HttpDataSource.InvalidResponseCodeException) cause : null;
        Integer responseCode = responseError != null ? Integer.valueOf(responseError.responseCode) : null;
        StateStore stateStore = mainActivity.state;
        if (stateStore == null) {
            Intrinsics.g0("state");
            throw null;
        }
        // A max_connections value of 0, which is also the default, means no limit text is added to
        // the refusal message.
        int maxConnections = stateStore.prefs.getInt("max_connections", 0);
        String message;
        // Refusal statuses get the refusal message with the status and an optional limit: a 403
        // with max_connections 2 fills msg_refused with 403 and msg_limit_n with 2, and with
        // max_connections 0 the limit part is an empty string.
        if (responseCode != null && (responseCode == 401 || responseCode == 403 || responseCode == 458 || responseCode == 509)) {
            String limit = maxConnections > 0
                    ? AppUtils.appContext().getString(R.string.msg_limit_n, Integer.valueOf(maxConnections)) : "";
            message = AppUtils.appContext().getString(R.string.msg_refused, responseCode, limit);
        } else if (responseCode != null && responseCode == 404) {
            message = AppUtils.appContext().getString(R.string.msg_not_found);
        } else if (responseCode != null) {
            message = AppUtils.appContext().getString(R.string.msg_provider_error, responseCode);
        } else {
            int errorCode = error.errorCode;
            if (errorCode == 2002) {
                message = AppUtils.appContext().getString(R.string.msg_timeout);
            } else if (errorCode == 2001) {
                message = AppUtils.appContext().getString(R.string.msg_cant_connect);
            } else if (errorCode == 3001 || errorCode == 3003) {
                message = AppUtils.appContext().getString(R.string.msg_unreadable);
            } else if (errorCode == 4005 || errorCode == 4001) {
                message = AppUtils.appContext().getString(R.string.msg_cant_decode);
            } else {
                // Any code not mapped above falls back to the normalized, capitalized error code
                // name.
                String errorName = StringUtils.normalizeErrorName(error.getErrorCodeName()).toLowerCase(Locale.ROOT);
                message = StringUtils.capitalize(errorName);
            }
        }
        // responseCode stays null for failures that carried no HTTP status.
        mainActivity.showPlaybackError(responseCode, message);
    }

    @Override
    public final void onRenderedFirstFrame() {
        MainActivity mainActivity = this.activity;
        Handler handler = mainActivity.handler;
        // A rendered frame ends the tune, so the timeout, retry and watchdog runnables are
        // cancelled and the retry counter starts from zero for the next tune.
        handler.removeCallbacks(mainActivity.tuneTimeoutRunnable);
        handler.removeCallbacks(mainActivity.tuneRetryRunnable);
        handler.removeCallbacks(mainActivity.tuneWatchdogRunnable);
        mainActivity.retryCount = 0;
        mainActivity.hideTuningIndicator();
        // Setting firstFrameRendered lets onPlaybackStateChanged schedule the buffering badge from
        // now on.
        mainActivity.firstFrameRendered = true;
        // The loading overlay is cleared here only for live playback; with a recording or a paused
        // copy playing it is left as is.
        if (mainActivity.playingRecording == null && mainActivity.pausedCopy == null) {
            mainActivity.setLoadingOverlay(false);
        }
        mainActivity.findViewById(R.id.preview_tuning).setVisibility(View.GONE);
        View overlay = mainActivity.tuneOverlay;
        if (overlay == null) {
            Intrinsics.g0("tuneOverlay");
            throw null;
        }
        // Channel info is shown only when the tune overlay was still visible, so hiding that
        // overlay and showing the info always happen together.
        if (overlay.getVisibility() == View.VISIBLE) {
            View overlay2 = mainActivity.tuneOverlay;
            if (overlay2 == null) {
                Intrinsics.g0("tuneOverlay");
                throw null;
            }
            overlay2.setVisibility(View.GONE);
            Channel channel = mainActivity.currentChannel;
            if (channel != null) {
                mainActivity.showChannelInfo(channel);
            }
        }
        // firstFrameLogged is set before logging, so only a call that finds it false logs the time
        // elapsed since bootTime.
        if (!mainActivity.firstFrameLogged) {
            mainActivity.firstFrameLogged = true;
            long elapsedRealtime = SystemClock.elapsedRealtime() - mainActivity.bootTime;
            Log.i("IPTV", "BOOT first video frame at +" + elapsedRealtime + " ms");
        }
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        boolean tvMode = MainActivity.tvMode;
        MainActivity mainActivity = this.activity;
        // Subtitle handling splits by content: live streams get an automatic fallback track, while
        // VOD items only get a one-time warning.
        if (mainActivity.subtitlesEnabled()) {
            if (!mainActivity.isPlayingVod()) {
                Set set = TrackSelectionHelper.supportedTypes;
                ExoPlayer player = mainActivity.player;
                if (player == null) {
                    Intrinsics.g0("player");
                    throw null;
                }
                List textTracks = TrackSelectionHelper.getTextTracks(player);
                TextTrackInfo preferred = null;
                if (!textTracks.isEmpty()) {
                    boolean hasDefault = false;
                    Iterator it = textTracks.iterator();
                    while (it.hasNext()) {
                        if (((TextTrackInfo) it.next()).isDefault) {
                            hasDefault = true;
                            break;
                        }
                    }
                    // A stream's own default text track is kept. Only when no track is flagged
                    // default is a fallback selected: the first track whose language starts with
                    // en, else the first track. For example, tracks [fr, en-GB] with no default
                    // select en-GB.
                    if (!hasDefault) {
                        Object obj = null;
                        Iterator it2 = textTracks.iterator();
                        while (it2.hasNext()) {
                            Object next = it2.next();
                            String str = ((TextTrackInfo) next).language;
                            if (str != null && str.startsWith("en")) {
                                obj = next;
                                break;
                            }
                        }
                        preferred = (TextTrackInfo) obj;
                        if (preferred == null) {
                            Object first = ListUtils.firstOrNull(textTracks);
                            preferred = (TextTrackInfo) first;
                        }
                        TrackSelectionHelper.selectTextTrack(player, preferred);
                    }
                }
                // preferred stays null when a default track exists, so nothing is logged then. The
                // logged label is the language, else cc for a closed-caption track without a
                // language, else ?.
                if (preferred != null) {
                    String str2 = preferred.language;
                    if (str2 == null) {
                        if (!preferred.isClosedCaption) {
                            str2 = null;
                        } else {
                            str2 = "cc";
                        }
                        if (str2 == null) {
                            str2 = "?";
                        }
                    }
                    Log.i("IPTV", "CC fallback to '" + str2 + '\'');
                }
            } else {
                Player player = mainActivity.player;
                if (player == null) {
                    Intrinsics.g0("player");
                    throw null;
                }
                com.google.common.collect.ImmutableList groups = player.getCurrentTracks().getGroups();
                boolean hasVideo = false;
                Iterator it3 = groups.iterator();
                while (it3.hasNext()) {
                    // Type 2 is C.TRACK_TYPE_VIDEO; the subtitle warning waits until a video track
                    // group is listed.
                    if (((Tracks.Group) it3.next()).getType() == 2) {
                        hasVideo = true;
                        break;
                    }
                }
                if (hasVideo) {
                    Player currentPlayer = mainActivity.player;
                    if (currentPlayer == null) {
                        Intrinsics.g0("player");
                        throw null;
                    }
                    MediaItem item = currentPlayer.getCurrentMediaItem();
                    if (item != null) {
                        String id = item.mediaId;
                        // ccWarnedMediaId limits the warning to one per media id, and it is
                        // recorded only when the warning is actually shown.
                        if (id != null && !Intrinsics.b(mainActivity.ccWarnedMediaId, id)) {
                            ExoPlayer exoPlayer = mainActivity.player;
                            if (exoPlayer == null) {
                                Intrinsics.g0("player");
                                throw null;
                            }
                            List textTracks2 = TrackSelectionHelper.getTextTracks(exoPlayer);
                            boolean hasDefault = false;
                            Iterator it4 = textTracks2.iterator();
                            while (it4.hasNext()) {
                                if (((TextTrackInfo) it4.next()).isDefault) {
                                    hasDefault = true;
                                    break;
                                }
                            }
                            if (!hasDefault) {
                                mainActivity.ccWarnedMediaId = id;
                                StateStore stateStore = mainActivity.state;
                                if (stateStore == null) {
                                    Intrinsics.g0("state");
                                    throw null;
                                }
                                Log.i("IPTV", "CC no '" + stateStore.getMovieSubLang() + "' in this movie");
                                mainActivity.showToast(mainActivity.formatString(new Object[]{mainActivity.subtitleLanguageName()}, R.string.cc_missing));
                            }
                        }
                    }
                }
            }
        }
        // The audio check runs for every VOD item, whether or not subtitles are enabled.
        if (mainActivity.isPlayingVod()) {
            StateStore stateStore2 = mainActivity.state;
            if (stateStore2 == null) {
                Intrinsics.g0("state");
                throw null;
            }
            if (StringUtils.isBlank(stateStore2.getMovieAudioLang())) {
                return;
            }
            ExoPlayer player = mainActivity.player;
            if (player == null) {
                Intrinsics.g0("player");
                throw null;
            }
            List audioTracks = AudioTrackUtils.getAudioTracks(player);
            Player currentPlayer = mainActivity.player;
            if (currentPlayer == null) {
                Intrinsics.g0("player");
                throw null;
            }
            MediaItem currentMediaItem = currentPlayer.getCurrentMediaItem();
            if (currentMediaItem == null) {
                return;
            }
            String mediaId = currentMediaItem.mediaId;
            // An empty audio track list returns without recording the media id, so a later call
            // that has tracks can still run the check.
            if (mediaId == null || audioTracks.isEmpty() || Intrinsics.b(mainActivity.audioWarnedMediaId, mediaId)) {
                return;
            }
            Iterator it = audioTracks.iterator();
            while (it.hasNext()) {
                String languageWithoutCountry = ((TrackInfo) it.next()).language;
                // Region subtags are dropped before comparing, so en-US matches a preferred en;
                // any match ends the check without a warning.
                String str4 = languageWithoutCountry != null ? StringUtils.substringBefore(languageWithoutCountry, '-') : null;
                StateStore stateStore3 = mainActivity.state;
                if (stateStore3 == null) {
                    Intrinsics.g0("state");
                    throw null;
                }
                if (Intrinsics.b(str4, stateStore3.getMovieAudioLang())) {
                    return;
                }
            }
            // Reached only when no audio track matched; storing the id limits the toast to one per
            // media item.
            mainActivity.audioWarnedMediaId = mediaId;
            StateStore stateStore4 = mainActivity.state;
            if (stateStore4 == null) {
                Intrinsics.g0("state");
                throw null;
            }
            Log.i("IPTV", "AUDIO no '" + stateStore4.getMovieAudioLang() + "' in this movie");
            mainActivity.showToast(mainActivity.formatString(new Object[]{mainActivity.audioLanguageName()}, R.string.au_missing));
        }
    }
}
